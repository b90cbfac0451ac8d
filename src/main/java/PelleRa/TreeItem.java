package PelleRa;

/**
 * An item a database tree opens under a parent node.
 */
interface TreeItem {
}
