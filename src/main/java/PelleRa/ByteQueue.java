package PelleRa;

/**
 * A queue under two roles its callers give it: bytes appended at the end and taken from the front
 * (data() holds the first size() bytes), and the text buffer under the names the XML-signature
 * helpers use (assign, getValue, appendText).
 */
public class ByteQueue extends TextBuilder {
	private byte[] data = new byte[256];
	private int size;

	@Override
	public void clear() {
		super.clear();
		size = 0;
	}

	public int size() {
		return size;
	}

	public byte[] data() {
		return data;
	}

	public void append(byte[] bytes, int length) {
		append(bytes, 0, length);
	}

	public void append(byte[] bytes, int offset, int length) {
		if (size + length > data.length) {
			byte[] grown = new byte[Math.max(size + length, data.length * 2)];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(bytes, offset, data, size, length);
		size += length;
	}

	public void appendByte(byte b) {
		append(new byte[] { b }, 0, 1);
	}

	/**
	 * Drops the first count bytes.
	 */
	public void discard(int count) {
		System.arraycopy(data, count, data, 0, size - count);
		size -= count;
	}

	public void assign(String value) {
		setText(value);
	}

	public void assignInt(int value) {
		setText(Integer.toString(value));
	}

	public String getValue() {
		return getText();
	}

	public void appendText(String value) {
		append(value);
	}

	public void deleteFirst(int count) {
		remove(count);
	}

	/**
	 * Keeps the characters from index from up to, not including, index to.
	 */
	public void keepRange(int from, int to) {
		setText(text.substring(from, Math.min(to, text.length())));
	}

	public boolean equalsText(String value) {
		return getText().equals(value);
	}

	public boolean containsText(String value) {
		return value != null && text.indexOf(value) >= 0;
	}

	/**
	 * Matches a pattern where '*' stands for any run of characters and '?' for one character.
	 */
	public boolean matchesWildcard(String pattern) {
		return getText().matches(StringUtils.wildcardRegex(pattern));
	}
}
