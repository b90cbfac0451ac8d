package PelleRa;

/**
 * OpenPGP packet framing (RFC 4880, 4.2). A new-format (extended) packet is the byte 0xC0 | type
 * followed by body lengths: one byte below 192, two bytes up to 8383, 0xFF and four bytes, or a
 * partial length 224 + n for a part of 2^n bytes after which another length follows. An old-format
 * packet's tag byte carries the size of its length field in its low two bits.
 */
abstract class FrameCodec {
	static void writeLengthHeader(ByteQueue queue, int length, boolean partial) {
		if (partial) {
			// A partial length must be a power of two: 2^n gives 224 + n, so 512 gives 233.
			queue.appendByte((byte) (224 + Integer.numberOfTrailingZeros(length)));
		} else if (length < 192) {
			queue.appendByte((byte) length);
		} else if (length < 8384) {
			// Two bytes hold 192 to 8383: 1000 becomes 808, written as 195 and 40.
			length -= 192;
			queue.appendByte((byte) ((length >> 8) + 192));
			queue.appendByte((byte) length);
		} else {
			// Larger lengths are 255 followed by all four bytes, most significant first.
			queue.appendByte((byte) 255);
			for (int shift = 24; shift >= 0; shift -= 8) {
				queue.appendByte((byte) (length >> shift));
			}
		}
	}

	/**
	 * Whether a length byte is a partial length, so another length follows its part.
	 */
	static boolean hasMoreFrames(byte first) {
		int b = first & 0xff;
		// 255 is excluded because it starts a four-byte length, not a partial one.
		return b >= 224 && b < 255;
	}

	/**
	 * With first set, v[0] alone gives how many header bytes follow it; else v holds the whole
	 * header and the body length is returned. Extended: v[0] is the first length byte. Old format:
	 * v[0] is the tag, whose length field has 1, 2 or 4 bytes, or none for an indeterminate length
	 * (-1).
	 */
	long readHeaderValue(byte[] v, boolean extended, boolean first) {
		int b = v[0] & 0xff;
		if (!extended) {
			// Low two bits 0, 1 and 2 give 1, 2 and 4 length bytes; 3 gives none.
			int type = b & 3;
			if (first || type == 3) {
				return first ? (type == 3 ? 0 : 1 << type) : -1;
			}
			return bigEndian(v, 1 << type);
		}
		if (first) {
			// 0 more bytes for a one-byte or partial length, 1 for 192 to 223, 4 after 255.
			return b < 192 || hasMoreFrames(v[0]) ? 0 : b < 224 ? 1 : 4;
		}
		if (b < 192) {
			return b;
		}
		if (b < 224) {
			// Undoes the two-byte form: 195 and 40 give 768 + 40 + 192 = 1000.
			return ((b - 192) << 8) + (v[1] & 0xff) + 192;
		}
		// A partial byte's low five bits are n: 233 gives 2^9 = 512.
		return b < 255 ? 1L << (b & 0x1f) : bigEndian(v, 4);
	}

	private static long bigEndian(byte[] v, int count) {
		long value = 0;
		// Starts at v[1], skipping the tag or the 255 byte.
		for (int i = 1; i <= count; i++) {
			value = (value << 8) | (v[i] & 0xff);
		}
		return value;
	}

	protected abstract boolean isExtendedMode();

	/**
	 * The fixed start of the packet body, written ahead of the data.
	 */
	protected abstract byte[] prefixBytes();

	protected abstract int prefixLength();

	protected abstract int frameType();
}
