package PelleRa;

/**
 * The result DatabaseTree.getResult gives for a node.
 */
interface NodeResult {
}
