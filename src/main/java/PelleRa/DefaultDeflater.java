package PelleRa;

/**
 * The deflater at the default compression level.
 */
class DefaultDeflater extends DeflaterEngine {
}
