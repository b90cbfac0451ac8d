package PelleRa;

/**
 * What DatabaseTree.openItem opens.
 */
interface OpenedItem {
}
