package PelleRa;

/**
 * A node of a database tree (DatabaseTree); the tree's methods take it as a handle.
 */
interface DbNode {
}
