package PelleRa;

/**
 * A node of a query plan that a step or cursor is handed.
 */
interface Flaggable {
}
