package PelleRa;

/**
 * Visits the cursors of a result.
 */
interface CursorVisitor {
}
