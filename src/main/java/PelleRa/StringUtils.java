package PelleRa;

/**
 * The shared string helpers. ConfigUtil, TextUtil and StringChecks are other names for this class.
 */
public class StringUtils {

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

	public static byte parseByte(String text, byte defaultValue) throws DriverException {
		int value = parseInt(text, defaultValue);
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
			throw new DriverException(0, "The value '" + text + "' is out of range.", null);
		return (byte) value;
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
	 * Decodes %XX escapes (UTF-8) and '+' as a space.
	 */
	public static String urlDecode(String text) throws CoreException {
		try {
			return java.net.URLDecoder.decode(text, java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			throw new CoreException("Invalid URL encoding: \"" + text + "\".", ex);
		}
	}

	public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
		return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	/**
	 * Splits at each separator; empty parts are kept.
	 */
	public static String[] split(String text, char separator) {
		return text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
	}

	/**
	 * Replaces every occurrence of the text found with the replacement.
	 */
	public static String replace(String text, String found, String replacement) {
		return text.replace(found, replacement);
	}
}
