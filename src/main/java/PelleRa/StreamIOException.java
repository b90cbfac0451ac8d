package PelleRa;

/**
 * An I/O error of a decoder stream, such as a read after close; xz's name for the same error.
 */
class StreamIOException extends org.tukaani.xz.XZIOException {
	StreamIOException(String message) {
		// As an XZIOException, it is caught by any handler for xz's I/O errors.
		super(message);
	}
}
