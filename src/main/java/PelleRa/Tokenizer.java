/*
 * Call start first; each next then returns the text up to the next separator while hasNext holds.
 */
package PelleRa;

/**
 * Splits a text at each occurrence of a separator string.
 */
public class Tokenizer {
	private String text;
	private String separator;
	private int position;

	public void start(String text, String separator) {
		this.text = text == null ? "" : text;
		this.separator = separator;
		// A null text gives no tokens, while an empty text gives one empty token.
		this.position = text == null ? -1 : 0;
	}

	public boolean hasNext() {
		return position >= 0;
	}

	public String next() {
		int end = separator.isEmpty() ? -1 : text.indexOf(separator, position);
		String token = end < 0 ? text.substring(position) : text.substring(position, end);
		// For "a,,b" and ",", the tokens are "a", "", "b"; a trailing separator leaves a final
		// empty token.
		position = end < 0 ? -1 : end + separator.length();
		return token;
	}
}
