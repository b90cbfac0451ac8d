package PelleRa;

/**
 * A cursor over one page of a database tree node's children.
 */
interface NodeCursor {
}
