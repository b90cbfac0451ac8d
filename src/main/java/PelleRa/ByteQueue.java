package PelleRa;

/**
 * Bytes appended at the end and taken from the front; data() holds the first size() bytes.
 */
public class ByteQueue {
	private byte[] data = new byte[256];
	private int size;

	public void clear() {
		size = 0;
	}

	public int size() {
		return size;
	}

	public byte[] data() {
		return data;
	}

	public void append(byte[] bytes, int length) {
		append(bytes, 0, length);
	}

	public void append(byte[] bytes, int offset, int length) {
		if (size + length > data.length) {
			byte[] grown = new byte[Math.max(size + length, data.length * 2)];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(bytes, offset, data, size, length);
		size += length;
	}

	public void appendByte(byte b) {
		append(new byte[] { b }, 0, 1);
	}

	/**
	 * Drops the first count bytes.
	 */
	public void discard(int count) {
		System.arraycopy(data, count, data, 0, size - count);
		size -= count;
	}
}
