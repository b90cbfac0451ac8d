/*
 * Holds a tag and a byte payload, written as the tag int, the length int and then the bytes; the
 * reading constructor expects the same layout.
 */
package PelleRa;

class TaggedBytes {
	public int tag = 0;

	public byte[] data = SystemConstants.EMPTY_BYTES;

	TaggedBytes(ByteReader b) throws Exception {
		this.tag = b.readInt();
		int n = b.readInt();
		this.data = b.readBytes(n);
	}

	public TaggedBytes() {
		this.tag = 0;
	}

	public TaggedBytes(int tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public byte[] toBytes() {
		ByteWriter b = new ByteWriter();
		// Null data is written as length 0 with no bytes.
		int len = (this.data == null) ? 0 : this.data.length;
		b.writeInt(this.tag);
		b.writeInt(len);
		if (len > 0) {
			b.writeBytes(this.data);
		}
		return b.toByteArray();
	}
}
