package PelleRa;

class ByteConverter {
	/**
	 * Reads len bytes (at most 4) as a big-endian unsigned number.
	 */
	static int toInt(byte[] bytes, int offset, int len) {
		int value = 0;
		for (int i = 0; i < len; i++)
			value = (value << 8) | (bytes[offset + i] & 0xff);
		return value;
	}
}
