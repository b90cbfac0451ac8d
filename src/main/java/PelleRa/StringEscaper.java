package PelleRa;

/**
 * Escapes file paths for display in the property grid: a backslash is shown doubled.
 */
class StringEscaper {
	private static final String INVALID_PATH_CHARS = "<>\"|?*";

	/**
	 * Whether the text looks like a file path: it holds a path separator and no character that a
	 * path may not hold.
	 */
	public static boolean isValidPath(String text) {
		// Text without / or \ is never a path, not even a bare file name.
		if (text.indexOf('\\') < 0 && text.indexOf('/') < 0)
			return false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Control characters below a space are refused, as well as the listed ones.
			if (c < ' ' || INVALID_PATH_CHARS.indexOf(c) >= 0)
				return false;
		}
		return true;
	}

	public static String escape(String text) {
		return text.replace("\\", "\\\\");
	}

	public static String unescape(String text) {
		// This undoes escape: a doubled backslash becomes a single one again.
		return text.replace("\\\\", "\\");
	}
}
