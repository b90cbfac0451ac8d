package PelleRa;

import java.util.regex.Pattern;

/**
 * A regular expression with java.util.regex flags (2 ignores case); it matches a text in which it
 * is found.
 */
public class TextPattern {
	private final Pattern pattern;

	public TextPattern(String pattern, int flags) {
		this.pattern = Pattern.compile(pattern, flags);
	}

	public boolean matches(String text) {
		// find, not matches: part of the text is enough. Anchor with ^ and $ to require the whole
		// text.
		return pattern.matcher(text).find();
	}
}
