/*
 * Holds a session header and converts it to and from bytes in this order: ttl, sequence, a
 * one-byte salt length and the salt, a length-prefixed payload, then the detailed header. read and
 * write use the same order, and only when enabled.
 */
package PelleRa;

class SessionHeader {
	public int ttl = 24 * 60 * 60 * 7;
	public int sequence = 0;
	public byte[] salt = Constants.EMPTY_BYTES;
	public byte[] payload = Constants.EMPTY_BYTES;
	public ParamGroup detailedHeader = new ParamGroup();
	public boolean enabled = true;

	public SessionHeader(boolean enabled) {
		this.enabled = enabled;
		this.sequence = ByteConverter.toInt(RandomSource.nextBytes(4), 0, 4);
	}

	public void setWriteSize(int i) {
		detailedHeader.entry(42, true).setInt(i);
	}

	public void read(byte[] message, int[] pos) {
		PacketBuffer buffer = new PacketBuffer(message, pos[0], message.length - pos[0]);
		if (enabled) {
			ttl = buffer.readInt();
			sequence = buffer.readInt();
			byte keyLength = buffer.readByte();
			if (keyLength > 0) {
				salt = buffer.readBytes(keyLength);
			}
			payload = buffer.readBytes(buffer.readLength());
			detailedHeader.readFrom(buffer);
		}
		// pos is both input and output: it moves past the bytes this header used, so the caller
		// can read what follows.
		pos[0] += buffer.bytesRead();

	}

	public byte[] write() {
		PacketBuffer buffer = new PacketBuffer();
		if (enabled) {
			buffer.writeInt(ttl);
			buffer.writeInt(sequence);
			buffer.writeByte(salt.length);
			if (salt.length > 0) {
				buffer.writeBytes(salt);
			}
			buffer.writeLength(payload.length);
			buffer.writeBytes(payload);
			buffer.writeBytes(detailedHeader.toBytes());
		}
		return buffer.toByteArray();
	}
}
