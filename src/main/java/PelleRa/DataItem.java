package PelleRa;

import java.util.Arrays;

/**
 * A block of value bytes with a read position and a byte order (big-endian unless allocated in
 * int order, which is little-endian). toString writes "Length: n" into output.
 */
public class DataItem {
	protected final TextBuilder output = new TextBuilder();
	private byte[] data = new byte[0];
	private int length;
	private int position;
	private boolean littleEndian;

	/**
	 * Big-endian; use allocateOrdered with true for little-endian reads.
	 */
	protected void allocate(int capacity) {
		allocateOrdered(capacity, false);
	}

	protected void allocateOrdered(int capacity, boolean usingIntOrder) {
		data = new byte[capacity];
		length = 0;
		position = 0;
		littleEndian = usingIntOrder;
	}

	protected byte[] getData() {
		// Only the bytes set are copied, so changing the returned array leaves the item unchanged.
		return Arrays.copyOf(data, length);
	}

	protected int getDataLength() {
		return length;
	}

	/**
	 * The buffer grows only when len exceeds it, and the read position stays where it was until
	 * commit or rewind.
	 */
	protected void setData(byte[] value, int len) {
		if (len > data.length)
			data = new byte[len];
		System.arraycopy(value, 0, data, 0, len);
		length = len;
	}

	/**
	 * Makes the data just set the one the next read starts from.
	 */
	protected void commit() {
		position = 0;
	}

	protected boolean hasValue() {
		return length > 0;
	}

	protected void rewind() {
		position = 0;
	}

	/**
	 * Reads an unsigned number of size bytes in the item's byte order.
	 */
	protected long readNumber(int size) {
		// Bounded by length, not by the buffer, so bytes left from a longer earlier value are
		// never read.
		if (position + size > length)
			throw new ServiceException(112, "Read past the end of the value.");
		long value = 0;
		for (int i = 0; i < size; i++) {
			// Little-endian takes the bytes from the far end first: for size 2 and bytes 01 02 it
			// gives 0x0201.
			int b = data[position + (littleEndian ? size - 1 - i : i)] & 0xff;
			value = (value << 8) | b;
		}
		position += size;
		return value;
	}

	protected int readInt(int size) {
		// A 4-byte value of 0x80000000 or more turns negative in the cast.
		return (int) readNumber(size);
	}

	protected long readLong() {
		return readNumber(8);
	}

	/**
	 * Writes the time as 8 bytes in the item's byte order.
	 */
	protected void encodeTime(TextBuilder builder, long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++)
			bytes[littleEndian ? i : 7 - i] = (byte) (value >>> (8 * i));
		builder.setBytes(bytes);
	}

	@Override
	public String toString() {
		output.setText("Length: " + length);
		return output.getText();
	}
}
