/*
 * A generic NodeList that adds nothing to it.
 */
package PelleRa;

class ColumnDefinitionList<T> extends NodeList<T> {
}
