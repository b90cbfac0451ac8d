package PelleRa;

/**
 * Big-endian packet fields: writes into a growing buffer (as FrameWriter), or reads from a slice of
 * an array. Lengths (readLength, writeLength) take two bytes. Reading past the slice fails.
 */
public class PacketBuffer extends FrameWriter {
	private final byte[] in;
	private final int start;
	private final int limit;
	private int position;

	public PacketBuffer() {
		// An empty slice makes every read fail, so this form is only for writing.
		this(new byte[0], 0, 0);
	}

	public PacketBuffer(byte[] bytes, int offset, int len) {
		in = bytes;
		start = offset;
		position = offset;
		limit = offset + len;
	}

	private int next(int count) {
		// A negative count is refused, such as a four-byte length above 0x7FFFFFFF read as an int.
		if (count < 0 || position + count > limit)
			throw new ServiceException(113, "The packet is truncated.");
		// This returns the field's start and moves past it.
		int at = position;
		position += count;
		return at;
	}

	public byte readByte() {
		return in[next(1)];
	}

	public int readInt() {
		return ByteConverter.toInt(in, next(4), 4);
	}

	public int readLength() {
		// Two bytes, big-endian, so 0x01 0x00 gives 256.
		return ByteConverter.toInt(in, next(2), 2);
	}

	public byte[] readBytes(int count) {
		int at = next(count);
		return java.util.Arrays.copyOfRange(in, at, at + count);
	}

	/**
	 * A string as SSH writes it: its four-byte length, then its bytes.
	 */
	public byte[] readBytes() {
		return readBytes(readInt());
	}

	public boolean hasRemaining() {
		return position < limit;
	}

	public int bytesRead() {
		// Counted from the slice's offset, not from 0.
		return position - start;
	}

	public void writeLength(int value) {
		writeShort(value);
	}
}
