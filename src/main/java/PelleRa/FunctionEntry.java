package PelleRa;

/**
 * A function a database tree is given by name (DatabaseTree.setEntries).
 */
interface FunctionEntry {
}
