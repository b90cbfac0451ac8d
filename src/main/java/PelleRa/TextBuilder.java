package PelleRa;

import java.nio.charset.StandardCharsets;

/**
 * Mutable text that the components build, cut and read back.
 */
public class TextBuilder {
	private final StringBuilder text = new StringBuilder();

	public void clear() {
		text.setLength(0);
	}

	public void setText(String value) {
		clear();
		if (value != null)
			text.append(value);
	}

	public String getText() {
		return text.toString();
	}

	public int length() {
		return text.length();
	}

	/** Appends bytes as UTF-8 text. */
	public void append(byte[] data) {
		text.append(new String(data, StandardCharsets.UTF_8));
	}

	public boolean startsWith(String prefix) {
		return text.indexOf(prefix) == 0;
	}

	public int indexOf(String part, int from) {
		return text.indexOf(part, from);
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
		text.delete(0, Math.min(count, text.length()));
	}

	public int toInt() {
		return Integer.parseInt(text.toString().trim());
	}
}
