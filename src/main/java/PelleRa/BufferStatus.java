package PelleRa;

/**
 * Status of a select statement buffered by a database tree.
 */
interface BufferStatus {
}
