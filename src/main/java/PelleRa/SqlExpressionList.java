/*
 * A NodeList subtype that adds no members of its own.
 */
package PelleRa;

class SqlExpressionList<T> extends NodeList<T> {
}
