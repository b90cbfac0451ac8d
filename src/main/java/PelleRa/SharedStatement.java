package PelleRa;

/**
 * Marks a statement that several commands hold, so that it is cloned before it is rewritten.
 */
interface SharedStatement {
}
