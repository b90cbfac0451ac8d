package PelleRa;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Builds DER: raw bytes, whole elements (tag, definite length, content) and nested SEQUENCEs.
 */
public class DataStream {
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Outer streams of the open sequences; out is always the innermost one.
	 */
	private final ArrayDeque<ByteArrayOutputStream> open = new ArrayDeque<>();

	public void writeByte(int value) {
		out.write(value);
	}

	public void write(byte[] bytes) {
		out.write(bytes, 0, bytes.length);
	}

	public void append(byte[] bytes) {
		write(bytes);
	}

	public void writeRaw(byte[] bytes) {
		write(bytes);
	}

	/**
	 * Writes one element; a BIT STRING (tag 3) gets its leading unused-bits byte 0.
	 */
	public void writeBytes(byte[] content, int tag) {
		out.write(tag);
		// The unused-bits byte counts toward the length.
		int len = content.length + (tag == 3 ? 1 : 0);
		if (len < 128) {
			out.write(len);
		} else {
			// Long form gives the number of length bytes: 300 needs 2 and is written 82 01 2C.
			int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--)
				out.write(len >>> (8 * i));
		}
		if (tag == 3)
			out.write(0);
		write(content);
	}

	/**
	 * Writes a UTF8String.
	 */
	public void writeString(String value) {
		writeBytes(value.getBytes(StandardCharsets.UTF_8), 12);
	}

	public void beginSequence() {
		open.push(out);
		// Content goes to a fresh stream until endSequence can measure it and write the header.
		out = new ByteArrayOutputStream();
	}

	public void endSequence() {
		byte[] content = out.toByteArray();
		out = open.pop();
		// 48 is 0x30, the SEQUENCE tag with its constructed bit set.
		writeBytes(content, 48);
	}

	/**
	 * Turns everything written so far into the content of one element with the given tag.
	 */
	public void wrap(int tag) {
		byte[] content = out.toByteArray();
		// Cleared first so the element replaces the bytes it wraps instead of following them.
		out.reset();
		writeBytes(content, tag);
	}

	public void wrapWithTag(int tag) {
		wrap(tag);
	}

	/**
	 * Closes the sequences still open.
	 */
	public void flush() {
		// Innermost first, each becoming the content of the one outside it.
		while (!open.isEmpty())
			endSequence();
	}

	public byte[] toByteArray() {
		// While sequences are open this is only the innermost one's content; call flush first.
		return out.toByteArray();
	}
}
