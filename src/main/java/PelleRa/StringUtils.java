package PelleRa;

/**
 * The shared string helpers. ConfigUtil, TextUtil and StringChecks are other names for this class.
 */
public class StringUtils {

	public static final String LINE_SEPARATOR = System.lineSeparator();

	/**
	 * Whether the text is null or has no characters.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNullOrEmpty(String text) {
		return isEmpty(text);
	}

	/**
	 * Compares two texts ignoring case; two nulls are equal.
	 */
	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean sameText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	/**
	 * Other names for equalsIgnoreCase.
	 */
	public static boolean isSame(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean matchesType(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	/**
	 * Whether the text is null or holds only white space.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static byte[] toBytes(String text, String charsetName) {
		return text.getBytes(java.nio.charset.Charset.forName(charsetName));
	}

	/**
	 * Returns the text, or the default when the text is null or empty.
	 */
	public static String valueOr(String text, String defaultValue) {
		return isEmpty(text) ? defaultValue : text;
	}

	/**
	 * Reads a system property; the default is returned when it is unset or may not be read.
	 */
	public static String getSystemProperty(String name, String defaultValue) {
		try {
			return System.getProperty(name, defaultValue);
		} catch (SecurityException ex) {
			return defaultValue;
		}
	}

	/**
	 * Parses an integer setting. Null or empty text gives the default; other text that is not a
	 * number is refused.
	 */
	public static int parseInt(String text, int defaultValue) throws DriverException {
		if (isEmpty(text))
			return defaultValue;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException ex) {
			throw new DriverException(0, "The value '" + text + "' is not a valid integer.", ex);
		}
	}

	/**
	 * Upper-case hexadecimal text of the bytes; null gives null.
	 */
	public static String toHex(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/**
	 * The exception's message, or its class name when it has none.
	 */
	public static String describeError(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static <K> java.util.Enumeration<K> keysOf(java.util.Map<K, ?> map) {
		return java.util.Collections.enumeration(map.keySet());
	}

	/**
	 * Like parseInt, but text that is not a number gives the default too.
	 */
	public static int toInt(String text, int defaultValue) {
		try {
			return parseInt(text, defaultValue);
		} catch (DriverException ex) {
			return defaultValue;
		}
	}

	public static boolean toBoolean(String text, boolean defaultValue) {
		return parseBoolean(text, defaultValue);
	}

	public static String valueOrDefault(String text, String defaultValue) {
		return valueOr(text, defaultValue);
	}

	/**
	 * Splits the text at each occurrence of the separator, taken literally.
	 */
	public static String[] split(String text, String separator) {
		return text.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static String[] split(String text, char separator) {
		return split(text, String.valueOf(separator));
	}

	/**
	 * The text with every character that is not a letter, digit or underscore escaped, so a
	 * regular expression matches it literally.
	 */
	public static String regexEscape(String text) {
		return text.replaceAll("\\W", "\\\\$0");
	}

	public static byte parseByte(String text, byte defaultValue) throws DriverException {
		int value = parseInt(text, defaultValue);
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
			throw new DriverException(0, "The value '" + text + "' is out of range.", null);
		return (byte) value;
	}

	public static boolean startsWithIgnoreCase(String text, String prefix) {
		return text != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	/**
	 * Splits on each delimiter as it is: no trimming, no quotes.
	 */
	public static Object[] splitRaw(String text, String delimiter) {
		return text.split(java.util.regex.Pattern.quote(delimiter), -1);
	}

	/**
	 * Splits on delimiters outside single or double quotes; each part is trimmed and loses its
	 * enclosing quotes.
	 */
	public static Object[] splitArguments(String text, String delimiter) {
		java.util.List<String> parts = new java.util.ArrayList<>();
		char quote = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i < text.length() && quote != 0) {
				if (text.charAt(i) == quote)
					quote = 0;
			} else if (i < text.length() && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
				quote = text.charAt(i);
			} else if (i == text.length() || text.startsWith(delimiter, i)) {
				String part = text.substring(start, i).trim();
				if (part.length() > 1 && (part.charAt(0) == '\'' || part.charAt(0) == '"')
						&& part.charAt(part.length() - 1) == part.charAt(0))
					part = part.substring(1, part.length() - 1);
				parts.add(part);
				start = i + delimiter.length();
				i = start - 1;
			}
		}
		return parts.toArray();
	}

	/**
	 * Null or empty text gives the default; otherwise only "true", in any case, is true.
	 */
	public static boolean parseBoolean(String text, boolean defaultValue) {
		if (isEmpty(text))
			return defaultValue;
		return text.trim().equalsIgnoreCase("true");
	}

	/**
	 * The certificate store types in the order of their codes, as the SSLClientCertType property
	 * lists them.
	 */
	private static final String[] CERT_TYPES = {"USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB",
			"PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB", "SSHPUBLIC_KEY_FILE",
			"SSHPUBLIC_KEY_BLOB", "P7BFILE", "PPKFILE", "XMLFILE", "XMLBLOB", "BCFKSFILE", "BCFKSBLOB"};

	/**
	 * Maps a certificate store type name to its code; an unknown or missing name gives -1.
	 */
	public static int certTypeOf(String name) {
		for (int i = 0; name != null && i < CERT_TYPES.length; i++) {
			if (CERT_TYPES[i].equalsIgnoreCase(name.trim()))
				return i;
		}
		return -1;
	}

	/**
	 * Replaces the placeholders {0}, {1}, ... in the pattern with the matching arguments. Quotes
	 * around a placeholder are kept.
	 */
	public static String format(String pattern, Object... args) {
		if (pattern == null || args == null)
			return pattern;
		StringBuilder sb = new StringBuilder();
		int at = 0;
		while (at < pattern.length()) {
			int open = pattern.indexOf('{', at);
			int close = open < 0 ? -1 : pattern.indexOf('}', open);
			if (close < 0) {
				sb.append(pattern, at, pattern.length());
				break;
			}
			String index = pattern.substring(open + 1, close);
			if (index.matches("[0-9]{1,9}") && Integer.parseInt(index) < args.length) {
				sb.append(pattern, at, open).append(args[Integer.parseInt(index)]);
				at = close + 1;
			} else {
				sb.append(pattern, at, open + 1);
				at = open + 1;
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes length bytes from offset in the named charset.
	 */
	public static String decode(byte[] bytes, int offset, int length, String charset) {
		return new String(bytes, offset, length, java.nio.charset.Charset.forName(charset));
	}

	/**
	 * A CQL identifier as the schema tables hold it: a quoted name without its quotes (doubled
	 * quotes made single), any other name in lower case.
	 */
	public static String normalizeIdentifier(String name) {
		if (name == null)
			return null;
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toLowerCase();
	}

	public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
		return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	/**
	 * Splits a path such as a."b.c".d at the separator; a part in quotes is taken whole.
	 */
	public static Object[] splitPath(String path, String separator) throws TokenizeException {
		if ((path.length() - path.replace("\"", "").length()) % 2 != 0)
			throw new TokenizeException(format("Unclosed quote in '{0}'.", path));
		return splitArguments(path, separator);
	}
}
