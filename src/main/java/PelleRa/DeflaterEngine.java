package PelleRa;

import java.util.zip.Deflater;

/**
 * Raw deflate (no zlib header or checksum) over java.util.zip.Deflater; flush() makes the following
 * deflate calls emit all pending output up to a byte boundary.
 */
class DeflaterEngine {
	/**
	 * true leaves out the zlib wrapper, so output has no header or Adler-32.
	 */
	private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
	private boolean flushing = false;

	public void setInput(byte[] data, int offset, int length) {
		deflater.setInput(data, offset, length);
	}

	public boolean needsInput() {
		return deflater.needsInput();
	}

	public int deflate(byte[] out, int offset, int length) {
		int n = deflater.deflate(out, offset, length, flushing ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
		// Room left over means the flush is complete.
		if (flushing && n < length) {
			flushing = false;
		}
		return n;
	}

	public void flush() {
		// Stays set until a deflate call leaves room in out; keep calling deflate until isFlushed.
		flushing = true;
	}

	public boolean isFlushed() {
		return !flushing;
	}

	/**
	 * Takes any output still held without flushing again.
	 */
	public int drainOutput(byte[] out, int offset, int length) {
		// NO_FLUSH so draining never adds another sync marker.
		return deflater.deflate(out, offset, length, Deflater.NO_FLUSH);
	}

	public void finish() {
		deflater.finish();
	}

	public boolean isFinished() {
		return deflater.finished();
	}
}
