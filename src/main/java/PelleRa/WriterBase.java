package PelleRa;

/**
 * The base of writers that add nothing of their own.
 */
abstract class WriterBase {
}
