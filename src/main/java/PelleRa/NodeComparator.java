package PelleRa;

/**
 * Orders the nodes a plan step may reorder.
 */
interface NodeComparator {
}
