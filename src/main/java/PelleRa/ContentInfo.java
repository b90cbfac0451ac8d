/*
 * Writes a CMS ContentInfo in DER: the content type as an encoded object identifier, then, when
 * content is set, those bytes inside an explicit [0] tag, all wrapped in a SEQUENCE.
 */
package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * CMS ContentInfo: SEQUENCE { contentType OBJECT IDENTIFIER, content [0] EXPLICIT ANY OPTIONAL }.
 * The content is kept as its DER bytes.
 */
public class ContentInfo extends ContentNode {
	public String contentType = "1.2.840.113549.1.7.1";
	/**
	 * Already DER-encoded; null leaves out the [0] element.
	 */
	public byte[] content = null;

	@Override
	public void encode(DataStream stream) throws ServiceException {
		DataStream seq = new DataStream();
		seq.append(encodeOid(contentType));
		if (content != null) {
			DataStream explicit = new DataStream();
			explicit.append(content);
			explicit.wrapWithTag(0xA0);
			seq.append(explicit.toByteArray());
		}
		seq.wrapWithTag(0x30);
		stream.append(seq.toByteArray());
	}

	private static byte[] encodeOid(String oid) {
		String[] parts = oid.split("\\.");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The first two arcs share one value, 40 * first + second, so "1.2" gives 42.
		long first = Long.parseLong(parts[0]) * 40 + Long.parseLong(parts[1]);
		for (int i = 1; i < parts.length; i++) {
			long arc = i == 1 ? first : Long.parseLong(parts[i]);
			int shift = 0;
			// Finds the highest 7-bit group; earlier groups carry the 0x80 continuation bit. For
			// example, 113549 gives groups 6, 119 and 13, written as 0x86 0xF7 0x0D.
			while ((arc >>> (shift + 7)) != 0)
				shift += 7;
			for (; shift > 0; shift -= 7)
				body.write((int) (0x80 | ((arc >>> shift) & 0x7F)));
			body.write((int) (arc & 0x7F));
		}
		DataStream tlv = new DataStream();
		tlv.append(body.toByteArray());
		tlv.wrapWithTag(0x06);
		return tlv.toByteArray();
	}
}
