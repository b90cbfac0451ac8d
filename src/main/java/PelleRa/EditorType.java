package PelleRa;

/**
 * Kind of item editor (Transport) bound to a database tree.
 */
interface EditorType {
}
