package PelleRa;

import java.nio.charset.StandardCharsets;

/**
 * A mutable text that can also hold raw bytes: setBytes stores each byte as one character
 * (ISO-8859-1), so length() then counts bytes and getBytes returns them unchanged.
 */
public class TextBuilder {
	protected final StringBuilder text = new StringBuilder();

	public void setText(String value) {
		text.setLength(0);
		if (value != null)
			text.append(value);
	}

	/**
	 * Keeps the first len characters of value.
	 */
	public void setText(String value, int len) {
		// Throws when len exceeds value's length or value is null.
		setText(value.substring(0, len));
	}

	public String getText() {
		return text.toString();
	}

	public TextBuilder append(String value) {
		text.append(value);
		return this;
	}

	public TextBuilder append(char value) {
		text.append(value);
		return this;
	}

	public TextBuilder append(long value) {
		text.append(value);
		return this;
	}

	public int length() {
		return text.length();
	}

	public void clear() {
		text.setLength(0);
	}

	/**
	 * Replaces every occurrence of target.
	 */
	public void replace(String target, String replacement) {
		// An empty target puts replacement before every character and at the end.
		setText(getText().replace(target, replacement));
	}

	public void trim() {
		setText(getText().trim());
	}

	public int indexOf(String value, int from) {
		return text.indexOf(value, from);
	}

	public void setBytes(byte[] bytes) {
		setText(new String(bytes, StandardCharsets.ISO_8859_1));
	}

	public byte[] getBytes() {
		return getText().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Appends bytes as UTF-8 text. */
	public void append(byte[] data) {
		// Decoded as UTF-8, unlike setBytes. getBytes returns these bytes unchanged only when they
		// are all ASCII.
		text.append(new String(data, StandardCharsets.UTF_8));
	}

	public boolean startsWith(String prefix) {
		// Searches the whole text, but is true only at index 0; an empty prefix is always true.
		return text.indexOf(prefix) == 0;
	}

	public int find(String part) {
		return indexOf(part, 0);
	}

	/** Keeps only the characters from start up to end. */
	public void retain(int start, int end) {
		setText(text.substring(start, end));
	}

	/** Drops the first count characters. */
	public void remove(int count) {
		// A count past the end clears the text.
		text.delete(0, Math.min(count, text.length()));
	}

	public int toInt() {
		// Throws NumberFormatException for empty or non-numeric text; surrounding spaces are
		// allowed.
		return Integer.parseInt(text.toString().trim());
	}

	@Override
	public String toString() {
		return getText();
	}
}
