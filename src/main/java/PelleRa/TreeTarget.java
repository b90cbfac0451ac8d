package PelleRa;

/**
 * A target a database tree is given (DatabaseTree.setTargets).
 */
interface TreeTarget {
}
