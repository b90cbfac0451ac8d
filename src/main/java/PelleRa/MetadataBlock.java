/*
 * Encodes and decodes one payload inside an explicitly tagged DER block.
 */
package PelleRa;

/**
 * An explicitly tagged block around one INTEGER payload, e.g. [0] { version }.
 */
class MetadataBlock extends ContentNode {
	PayloadHolder payload = new PayloadHolder();

	MetadataBlock(int tag) {
		this.tag = tag;
	}

	@Override
	public void encode(DerOutput stream) throws ServiceException {
		// The payload is encoded on its own first, so that its bytes can be written as the content
		// of the tagged block.
		DerOutput inner = new DerOutput();
		payload.encode(inner);
		stream.writeBytes(inner.toByteArray(), tag);
	}

	@Override
	protected int decode(byte[] bytes, int index) {
		payload.readFrom(bytes, index);
		return finish(bytes, index);
	}
}
