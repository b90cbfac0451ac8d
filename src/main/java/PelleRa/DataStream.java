package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * DER output: bytes are appended, and wrapWithTag turns all that was written into the content of
 * one tag-length-value element.
 */
public class DataStream {
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void append(byte[] data) {
		out.write(data, 0, data.length);
	}

	public void wrapWithTag(int tag) {
		byte[] content = out.toByteArray();
		out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80)
			out.write(len);
		else {
			int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--)
				out.write(len >>> (8 * i));
		}
		out.write(content, 0, content.length);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
