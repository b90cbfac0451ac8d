package PelleRa;

import java.util.zip.Adler32;

/**
 * Adler-32 of the bytes given to update, as zlib's trailer stores it.
 */
class ChecksumEngine extends Adler32 {
	/**
	 * The checksum as 4 bytes, most significant first.
	 */
	public byte[] getBytes() {
		long v = getValue();
		// For example, 0x11E60398 gives the bytes 11 E6 03 98.
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}
}
