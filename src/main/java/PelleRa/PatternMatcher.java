/*
 * Tests whether a regular expression matches the entire text, not just part of it; DOTALL lets "."
 * also match line breaks.
 */
package PelleRa;

import java.util.regex.Pattern;

/**
 * Matches a whole text against a regular expression.
 */
final class PatternMatcher {
	private PatternMatcher() {
	}

	public static boolean matches(String text, String regex) {
		return Pattern.compile(regex, Pattern.DOTALL).matcher(text).matches();
	}

	/**
	 * UNICODE_CASE makes case-insensitive matching fold non-ASCII letters too.
	 */
	public static boolean matchesIgnoreCase(String text, String regex) {
		return Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(text).matches();
	}
}
