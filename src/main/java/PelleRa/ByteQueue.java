package PelleRa;

/**
 * The text buffer under the names the XML-signature helpers use (assign, getValue, appendText).
 */
public class ByteQueue extends TextBuilder {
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

	public int find(String value) {
		return indexOf(value, 0);
	}

	public void deleteFirst(int count) {
		text.delete(0, Math.min(count, text.length()));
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
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("((?<=[*?])|(?=[*?]))"))
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : java.util.regex.Pattern.quote(part));
		return getText().matches(regex.toString());
	}
}
