/*
 * A concrete ResultSupport that adds no members and overrides nothing.
 */
package PelleRa;

public class EmptyResult extends ResultSupport {
}
