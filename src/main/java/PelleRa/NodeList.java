package PelleRa;

/**
 * An ordered list of nodes.
 */
public class NodeList<T> extends ItemList<T> {
}
