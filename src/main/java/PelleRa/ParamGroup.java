package PelleRa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS extension block: a two-byte total length, then entries of two-byte type, two-byte length
 * and data, in the order they were added.
 */
class ParamGroup {
	private final Map<Integer, Entry> entries = new LinkedHashMap<>();

	static class Entry {
		byte[] data = Constants.EMPTY_BYTES;

		void setInt(int value) {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeInt(value);
			data = buffer.toByteArray();
		}

		int getInt() {
			return new PacketBuffer(data, 0, data.length).readInt();
		}
	}

	/**
	 * The entry of that type; with create it is added when missing, else null is returned.
	 */
	Entry entry(int type, boolean create) {
		// Without create, a missing type stays missing and get returns null.
		if (create)
			entries.computeIfAbsent(type, t -> new Entry());
		return entries.get(type);
	}

	void readFrom(PacketBuffer buffer) {
		// A read replaces every entry. A type repeated in the block keeps its first position but
		// takes the last data.
		entries.clear();
		byte[] bytes = buffer.readBytes(buffer.readLength());
		PacketBuffer in = new PacketBuffer(bytes, 0, bytes.length);
		while (in.hasRemaining()) {
			Entry entry = entry(in.readLength(), true);
			entry.data = in.readBytes(in.readLength());
		}
	}

	byte[] toBytes() {
		PacketBuffer body = new PacketBuffer();
		for (Map.Entry<Integer, Entry> e : entries.entrySet()) {
			body.writeLength(e.getKey());
			body.writeLength(e.getValue().data.length);
			body.writeBytes(e.getValue().data);
		}
		byte[] bytes = body.toByteArray();
		PacketBuffer out = new PacketBuffer();
		// Example: one entry of type 0 with 3 data bytes gives a body of 2+2+3 = 7 bytes, so 9
		// bytes in all.
		out.writeLength(bytes.length);
		out.writeBytes(bytes);
		return out.toByteArray();
	}
}
