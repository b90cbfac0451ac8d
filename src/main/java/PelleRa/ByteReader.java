package PelleRa;

/**
 * Reads big-endian fields from a whole array.
 */
class ByteReader extends PacketBuffer {
	ByteReader(byte[] bytes) {
		super(bytes, 0, bytes.length);
	}
}
