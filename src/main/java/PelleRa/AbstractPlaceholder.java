/*
 * An empty package-private abstract class that declares no members at all.
 */
package PelleRa;

abstract class AbstractPlaceholder {
}
