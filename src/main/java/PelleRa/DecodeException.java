package PelleRa;

/**
 * Compressed data is corrupt; xz's name for the same error.
 */
class DecodeException extends org.tukaani.xz.CorruptedInputException {
}
