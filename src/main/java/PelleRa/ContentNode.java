package PelleRa;

import java.util.Arrays;

/**
 * One DER element. Writing: writeTo, encodeTo, encode(DataStream) and encode(DerOutput) each pass
 * down to the next, so a subclass overrides the level it needs; the base writes tag, length and
 * the raw content. Reading: readFrom (also decodeFrom, parse) checks the tag and length, then
 * readContent and decode read the content (the base keeps it raw) and finish (also readTail,
 * decodeContent) ends at the element's end. An untagged node takes whatever element comes next,
 * whole. An element cut short leaves matched and complete false and the index unchanged.
 */
public class ContentNode {
	protected int tag;
	protected boolean present = true;
	protected boolean matched;
	protected boolean active = true;
	protected boolean complete;
	protected boolean tagged = true;
	protected byte[] content = new byte[0];
	protected int end;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPresent(boolean present) {
		this.present = present;
	}

	public boolean isPresent() {
		return present;
	}

	public void setTagged(boolean tagged) {
		this.tagged = tagged;
	}

	public void writeTo(DataStream stream) throws ServiceException {
		encodeTo(stream);
	}

	public void encodeTo(DataStream stream) throws ServiceException {
		encode(stream);
	}

	public void encode(DataStream stream) throws ServiceException {
		DerOutput out = new DerOutput();
		encode(out);
		stream.write(out.toByteArray());
	}

	public void encode(DerOutput stream) throws ServiceException {
		if (tagged)
			stream.writeBytes(content, tag);
		else
			stream.write(content);
	}

	public int readFrom(byte[] bytes, int index) {
		// Reset first, so a failed read leaves nothing from an earlier one.
		matched = false;
		complete = false;
		// An untagged node skips the tag check but still reads a length from the byte after it.
		if (index >= bytes.length || (tagged && peek(bytes, index) != tag))
			return index;
		int at = index + 1;
		if (at >= bytes.length)
			return index;
		// Short form: a first length byte below 0x80 is the length itself.
		int len = bytes[at++] & 0xff;
		if (len >= 0x80) {
			int n = len & 0x7f;
			// Long form takes 1 to 4 length bytes; 0x80 (indefinite length) and more than 4 are
			// refused. Example: 0x82 0x01 0x00 gives 256.
			if (n == 0 || n > 4 || at + n > bytes.length)
				return index;
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (bytes[at++] & 0xff);
		}
		// len < 0 catches a 4-byte length whose top bit is set.
		if (len < 0 || at + len > bytes.length)
			return index;
		matched = true;
		// A matched element counts as present even after setPresent(false).
		present = true;
		end = at + len;
		if (!tagged) {
			// Untagged, the content keeps the whole element, tag and length included.
			content = Arrays.copyOfRange(bytes, index, end);
			return finish(bytes, end);
		}
		// When the node is inactive, the content is kept raw and readContent is not called.
		if (!active) {
			content = Arrays.copyOfRange(bytes, at, end);
			return finish(bytes, end);
		}
		return readContent(bytes, at);
	}

	public int decodeFrom(byte[] bytes, int index) {
		return readFrom(bytes, index);
	}

	public int parse(byte[] bytes, int index) {
		return readFrom(bytes, index);
	}

	protected int readContent(byte[] bytes, int index) {
		return decode(bytes, index);
	}

	protected int decode(byte[] bytes, int index) {
		// The base keeps the bytes from index up to the element's end.
		content = Arrays.copyOfRange(bytes, index, end);
		return finish(bytes, end);
	}

	/**
	 * The tag at index, or -1 past the end.
	 */
	protected int peek(byte[] bytes, int index) {
		return index < bytes.length ? bytes[index] & 0xff : -1;
	}

	protected int peekTag(byte[] bytes, int index) {
		return peek(bytes, index);
	}

	/**
	 * Whether this element's content goes on past index.
	 */
	protected boolean hasMore(byte[] bytes, int index) {
		return index < end && index < bytes.length;
	}

	/**
	 * Ends the element: whatever of its content was not read is skipped.
	 */
	protected int finish(byte[] bytes, int index) {
		finishDecode();
		// This always returns the element's end, whatever index was reached, so unread content is
		// skipped.
		return end;
	}

	protected int readTail(byte[] bytes, int index) {
		return finish(bytes, index);
	}

	protected int decodeContent(byte[] bytes, int index) {
		return finish(bytes, index);
	}

	public void finishDecode() {
		process();
	}

	protected void process() {
		complete();
	}

	protected void complete() {
		complete = true;
	}
}
