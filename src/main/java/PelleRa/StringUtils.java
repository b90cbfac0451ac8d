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
		return split(text, String.valueOf(separator));
	}

	/**
	 * Splits at each occurrence of the separator text; empty parts are kept.
	 */
	public static String[] split(String text, String separator) {
		return text.split(java.util.regex.Pattern.quote(separator), -1);
	}

	/**
	 * Splits text into lines at the separator, dropping a CR before it; removeEmpty drops blank
	 * lines.
	 */
	public static String[] splitLines(String text, boolean removeEmpty, String separator) {
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		for (String line : split(text, separator)) {
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			if (!removeEmpty || line.trim().length() > 0)
				lines.add(line);
		}
		return lines.toArray(new String[0]);
	}

	public static String join(java.util.List<?> parts, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
			sb.append(sb.length() > 0 ? separator : "").append(part);
		return sb.toString();
	}

	/**
	 * Whether the list holds the value, ignoring case when asked.
	 */
	public static boolean containsIgnoreCase(java.util.List<?> list, String value, boolean ignoreCase) {
		for (Object item : list)
			if (ignoreCase ? value.equalsIgnoreCase(String.valueOf(item)) : value.equals(item))
				return true;
		return false;
	}

	public static boolean containsValue(String[] values, String value) {
		return values != null && java.util.Arrays.asList(values).contains(value);
	}

	/**
	 * Replaces each match of the regular expression with the literal replacement.
	 */
	public static String regexReplace(String text, String regex, String replacement) {
		return text.replaceAll(regex, java.util.regex.Matcher.quoteReplacement(replacement));
	}

	/**
	 * The number in the text, or the default when there is none.
	 */
	public static int toIntOr(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException ex) {
			return defaultValue;
		}
	}

	/**
	 * The number in the text, or -1 when there is none.
	 */
	public static int parseInt(String text) {
		return toIntOr(text, -1);
	}

	public static String intToString(int value) {
		return Integer.toString(value);
	}

	public static String defaultIfNull(String text, String defaultValue) {
		return text == null ? defaultValue : text;
	}

	/**
	 * An exception's kind and message.
	 */
	public static String describe(Exception ex) {
		return ex.getClass().getSimpleName() + ": " + ex.getMessage();
	}

	public static byte[] encodeUtf8(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * The text's bytes in the named charset (UTF-8 when none is named).
	 */
	public static byte[] percentEncode(String text, String charset) {
		return text.getBytes(isEmpty(charset) ? java.nio.charset.StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset));
	}

	/**
	 * Bytes decoded in the named charset (UTF-8 when none is named); null gives "".
	 */
	public static String decodeBytes(byte[] data, String charset) {
		if (data == null)
			return "";
		return new String(data, isEmpty(charset) ? java.nio.charset.StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset));
	}

	public static String bytesToString(byte[] data) {
		return decodeBytes(data, null);
	}

	/**
	 * URL-encodes text as UTF-8, a space as '+'.
	 */
	public static String encodeUrlComponent(String text) {
		return java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Turns backslash escapes (r, n, t, a quote, a backslash, u and four hex digits) into their characters.
	 */
	public static String unescapeText(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\\' || i + 1 >= text.length()) {
				sb.append(c);
				continue;
			}
			char n = text.charAt(++i);
			if (n == 'u' && i + 4 < text.length()) {
				sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
			} else
				sb.append(n == 'r' ? '\r' : n == 'n' ? '\n' : n == 't' ? '\t' : n);
		}
		return sb.toString();
	}

	/**
	 * A header name as compared: lower case, trimmed.
	 */
	public static String normalizeHeaderName(String name) {
		return name.trim().toLowerCase();
	}

	/**
	 * The folder part of a path ("" for a bare name).
	 */
	public static String directoryOf(String path) {
		String parent = new java.io.File(path).getParent();
		return parent == null ? "" : parent;
	}

	/**
	 * A path taken as it is when absolute, else against the folder.
	 */
	public static String resolvePath(String folder, String path) {
		java.io.File file = new java.io.File(path.trim());
		return file.isAbsolute() || isEmpty(folder) ? file.getPath() : new java.io.File(folder, path.trim()).getPath();
	}

	/**
	 * Replaces every occurrence of the text found with the replacement.
	 */
	public static String replace(String text, String found, String replacement) {
		return text.replace(found, replacement);
	}
}
