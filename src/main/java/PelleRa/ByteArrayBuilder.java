/*
 * Growable byte buffer that supports appending, deleting a range, copying the contents out and
 * decoding them to text. takeUtf8String decodes and removes the buffered prefix, but holds back an
 * incomplete trailing UTF-8 sequence so it can be completed by later appends. The charset used by
 * toCharsetString defaults to utf-8.
 */
package PelleRa;

public class ByteArrayBuilder {
	private String charset = "utf-8";

	public ByteArrayBuilder setCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public static final byte[] EMPTY = new byte[0];

	private byte[] buffer;

	private int size;

	private int initialCapacity;

	public ByteArrayBuilder() {
		this.buffer = new byte[256];
		// -1 means there is no fixed capacity, so reset keeps whatever buffer the builder grew to.
		this.initialCapacity = -1;
	}

	public ByteArrayBuilder(int capacity) {
		this.buffer = new byte[capacity];
		this.initialCapacity = capacity;
	}

	public void reset() {
		this.size = 0;
		// reset only clears the size and never zeroes the old bytes; a buffer that grew is
		// replaced by one of the constructor's capacity.
		if ((this.initialCapacity != -1)
				&& (this.buffer.length != this.initialCapacity)) {
			this.buffer = new byte[this.initialCapacity];
		}
	}

	public ByteArrayBuilder append(byte[] bytes)
			throws CoreException {
		return append(bytes, 0, bytes.length);
	}

	public ByteArrayBuilder append(byte[] bytes, int offset, int end)
			throws CoreException {
		if (bytes != null) {
			// end is exclusive, so offset 2 and end 5 copy 3 bytes. A null array is skipped
			// without error.
			int count = end - offset;
			ensureCapacity(count);
			System.arraycopy(bytes, offset, this.buffer, this.size, count);
			this.size += count;
		}
		return this;
	}

	public ByteArrayBuilder appendByte(byte b) throws BufferException {
		ensureCapacity(1);
		this.buffer[(this.size++)] = b;
		return this;
	}

	public ByteArrayBuilder deleteRange(int start, int end) {
		// A range that is invalid or empty is ignored silently; otherwise the tail is shifted left
		// over the removed range.
		if ((0 <= start) && (start < end) && (end <= this.size)) {
			System.arraycopy(this.buffer, end, this.buffer, start, this.size
					- end);
			this.size -= end - start;
		}
		return this;
	}

	private void ensureCapacity(int elementNum) throws BufferException {
		int size = this.size + elementNum;
		if (this.buffer.length < size) {
			try {
				// Grows to 1.25 times the size needed. For example, a full 256-byte buffer
				// receiving one more byte needs 257, so it grows to 257 + 64 = 321.
				byte[] nbuffer = new byte[size + size / 4];
				System.arraycopy(this.buffer, 0, nbuffer, 0, this.size);
				this.buffer = nbuffer;
			} catch (OutOfMemoryError e) {
				throw new BufferException("Java heap space out of memory.");
			}
		}
	}

	public byte[] toByteArray() {
		byte[] bytes = new byte[this.size];
		System.arraycopy(this.buffer, 0, bytes, 0, this.size);
		return bytes;
	}

	public int length() {
		return this.size;
	}

	public String takeUtf8String() throws BufferException {
		if (this.size == 0) {
			return "";
		}
		// scan back from the end to hold back an incomplete trailing UTF-8 sequence
		int eat = 0;
		for (int offset = 0;; offset++) {
			byte b = this.buffer[(this.size - 1 - offset)];
			if ((b & 0x80) == 0) {
				break;
			}
			boolean match = false;
			// Masks are tried longest first, so a lead byte matches the mask for its own sequence
			// length, and i is the number of continuation bytes that lead expects.
			for (int i = UTF8_LEAD_MASKS.length; i > 0; i--) {
				if ((b & UTF8_LEAD_MASKS[(i - 1)]) == UTF8_LEAD_MASKS[(i - 1)]) {
					// If the lead is followed by exactly i continuation bytes, the sequence is
					// complete and nothing is held back; otherwise the lead and its offset
					// followers are kept. For a buffer ending in E2 82, the lead is found at
					// offset 1 with i=2, so 2 bytes are kept; for one ending in E2 82 AC, 2-2=0
					// and everything is decoded.
					eat = i - offset == 0 ? 0 : offset + 1;
					match = true;
					break;
				}
			}
			if (match) {
				break;
			}
			// The scan stops at the first byte, so a buffer made only of continuation bytes is
			// decoded whole.
			if (offset >= this.size - 1) {
				break;
			}
		}
		String s = StringUtils.decode(this.buffer, 0, this.size
				- eat, "utf-8");
		deleteRange(0, this.size - eat);
		return s;
	}

	/**
	 * Entry i-1 is the lead-byte prefix of a sequence with i continuation bytes.
	 */
	private static byte[] UTF8_LEAD_MASKS = { -64, -32, -16, -8, -4 };

	@Override
	public String toString() {
		// Decodes with the platform default charset, not the configured one.
		return new String(this.buffer, 0, this.size);
	}

	public String toCharsetString() throws CoreException {
		return StringUtils.decode(this.buffer, 0, this.size, this.charset);
	}
}
