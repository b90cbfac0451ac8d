package PelleRa;

/**
 * Reads SSH wire values (big-endian uint32, length-prefixed strings) from a part of a byte array.
 */
public class PacketBuffer {
	private final byte[] data;
	private int pos;

	public PacketBuffer(byte[] data, int offset, int length) {
		this.data = java.util.Arrays.copyOfRange(data, offset, offset + length);
	}

	public int readInt() {
		int value = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
		pos += 4;
		return value;
	}

	/**
	 * A string: its uint32 length, then its bytes.
	 */
	public byte[] readBytes() {
		int length = readInt();
		byte[] value = java.util.Arrays.copyOfRange(data, pos, pos + length);
		pos += length;
		return value;
	}
}
