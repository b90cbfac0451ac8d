package PelleRa;

/**
 * Where the nodes of a node map come from.
 */
interface NodeSource {
}
