package PelleRa;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The shared string helpers. ConfigUtil, TextUtil, TextUtils, StringChecks and ServiceUtils are
 * other names for this class.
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
		// trim drops every character up to a space, so text made only of tabs or newlines is blank
		// too.
		return text == null || text.trim().isEmpty();
	}

	public static byte[] toBytes(String text, String charsetName) {
		// Charset.forName throws for an unknown or unsupported name.
		return text.getBytes(java.nio.charset.Charset.forName(charsetName));
	}

	/**
	 * The text as UTF-8 bytes, and back.
	 */
	public static byte[] toBytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public static String fromBytes(byte[] bytes) {
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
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
			// A security manager that denies the read makes this throw SecurityException, which
			// gives the default.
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
			// Spaces around the number are trimmed first, so " 42 " gives 42. A value beyond the
			// int range, such as 2147483648, is refused like other non-numbers.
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
			// Only DriverException is caught; empty or null text gives the default through
			// parseInt.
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
		return split(text, false, separator);
	}

	/**
	 * The text with every character that is not a letter, digit or underscore escaped, so a
	 * regular expression matches it literally.
	 */
	public static String regexEscape(String text) {
		// \W is every character but a letter, digit or underscore, and each gets a backslash: a.b
		// becomes a\.b.
		return text.replaceAll("\\W", "\\\\$0");
	}

	public static byte parseByte(String text, byte defaultValue) throws DriverException {
		// A range of -128 to 127 is kept: "200" is refused rather than wrapped to -56.
		int value = parseInt(text, defaultValue);
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
			throw new DriverException(0, "The value '" + text + "' is out of range.", null);
		return (byte) value;
	}

	public static boolean startsWithIgnoreCase(String text, String prefix) {
		return startsWith(text, prefix, true);
	}

	/**
	 * Splits on each delimiter as it is: no trimming, no quotes.
	 */
	public static Object[] splitRaw(String text, String delimiter) {
		// Pattern.quote makes the delimiter literal. Limit -1 keeps trailing empty parts, so
		// "a,b," gives a, b and an empty part.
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
		// The loop runs one past the end so the last part is closed there. Empty text gives one
		// empty part.
		for (int i = 0; i <= text.length(); i++) {
			// Inside quotes only the same quote ends them, so delimiters there are not split on.
			if (i < text.length() && quote != 0) {
				if (text.charAt(i) == quote)
					quote = 0;
			} else if (i < text.length() && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
				quote = text.charAt(i);
			} else if (i == text.length() || text.startsWith(delimiter, i)) {
				String part = text.substring(start, i).trim();
				// Only a part that starts and ends with the same quote loses them: 'x' gives x,
				// but 'x is kept as it is.
				if (part.length() > 1 && (part.charAt(0) == '\'' || part.charAt(0) == '"')
						&& part.charAt(part.length() - 1) == part.charAt(0))
					part = part.substring(1, part.length() - 1);
				parts.add(part);
				start = i + delimiter.length();
				// start - 1 makes the loop's i++ land on the first character after the delimiter.
				// With "a, 'b,c', d" and ",", the parts are a, b,c and d.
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
		// Any other text, such as "yes" or "1", is false rather than the default.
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
			// The index is the code, so "pfxfile" gives 2; the name is trimmed and case is
			// ignored.
			if (CERT_TYPES[i].equalsIgnoreCase(name.trim()))
				return i;
		}
		return -1;
	}

	public static String trim(String text) {
		return text == null ? null : text.trim();
	}

	/**
	 * The name a function or part reports in its errors: the simple name of its class.
	 */
	public static String nameOf(Object obj) {
		// Null gives "".
		return obj == null ? "" : obj.getClass().getSimpleName();
	}

	/**
	 * The message of an error, or the name of its class when it has none.
	 */
	public static String getMessage(Exception ex) {
		return describeError(ex);
	}

	/**
	 * Splits the text at each occurrence of the separator, taken literally. Empty parts are kept
	 * unless removeEmpty is set.
	 */
	public static String[] split(String text, boolean removeEmpty, String separator) {
		ArrayList<String> parts = new ArrayList<String>();
		int at = 0;
		while (true) {
			// With "a,,b" and ",", this gives a, "" and b, or a and b with removeEmpty. Text
			// without the separator gives itself as the only part.
			int next = text.indexOf(separator, at);
			String part = text.substring(at, next < 0 ? text.length() : next);
			if (!removeEmpty || part.length() > 0)
				parts.add(part);
			if (next < 0)
				break;
			at = next + separator.length();
		}
		return parts.toArray(new String[0]);
	}

	public static boolean stringEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean stringEqualsIgnoreCase(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	/**
	 * The text in one case, for comparisons that ignore case.
	 */
	public static String foldCase(String text) {
		// Going through upper case first folds characters whose case maps to more than one letter:
		// ß becomes "ss".
		return text == null ? null : text.toUpperCase().toLowerCase();
	}

	/**
	 * A LIKE pattern as a regular expression: % is any text, _ any one character, and \ makes the
	 * character after it plain. A pattern that only fixes the start, the end or a part of the text
	 * is matched as that text.
	 */
	public static String toLikePattern(String like) {
		char[] escapes = { '\\' };
		// The fixed text is quoted, so regex characters in it match literally.
		String text = Pattern.quote(LikePatterns.unescape(like, escapes));
		// Any pattern of another shape goes to likeRegex, which translates each character.
		switch (LikePatterns.classify(like, escapes)) {
		case Literal:
			return text;
		case Anything:
			return ".*";
		case StartsWith:
			return text + ".*";
		case EndsWith:
			return ".*" + text;
		case Contains:
			return ".*" + text + ".*";
		default:
			return likeRegex(like);
		}
	}

	/**
	 * A LIKE pattern as a regular expression, character by character.
	 */
	static String likeRegex(String like) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < like.length(); i++) {
			char c = like.charAt(i);
			// \% matches a literal %. A trailing backslash has nothing to escape and matches
			// itself.
			if (c == '\\' && i + 1 < like.length())
				regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
			else if (c == '%')
				regex.append(".*");
			else if (c == '_')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return regex.toString();
	}

	/**
	 * A wildcard pattern as a regular expression: * is any text, ? any one character.
	 */
	static String wildcardRegex(String wildcard) {
		StringBuilder regex = new StringBuilder();
		for (char c : wildcard.toCharArray()) {
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return regex.toString();
	}

	public static boolean matchesPattern(String name, String wildcard) {
		// Case is ignored, DOTALL lets * span line breaks, and the whole name must match.
		return Pattern.compile(wildcardRegex(wildcard), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
	}

	/**
	 * Turns markup into plain text: tags are dropped and the basic entities decoded.
	 */
	public static String formatText(String markup) {
		if (markup == null)
			return null;
		// Tags are removed before entities are decoded, so &lt;b&gt; stays as the text <b>. &amp;
		// is decoded last, so &amp;lt; becomes &lt; rather than <.
		return markup.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}

	/**
	 * Reads the file at the path; its text, decoded with the charset (UTF-8 when none is given),
	 * is the entry "file". The time of reading is not used by the entries.
	 */
	public static FileContent parse(String path, DateTime now, String charset) throws Exception {
		// The whole file is read into memory at once.
		byte[] data = Files.readAllBytes(new File(path).toPath());
		return new FileContent(data, isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset));
	}

	public static String encode(byte[] data) {
		return encodeBase64(data);
	}

	/**
	 * Parses a date in the zone with the format (SimpleDateFormat), by default "yyyy-MM-dd"; text
	 * after the date, such as a time, is ignored.
	 */
	public static DateTime parseDate(String text, TimeZone zone, String format) throws ParseException {
		SimpleDateFormat parser = new SimpleDateFormat(isEmpty(format) ? "yyyy-MM-dd" : format);
		parser.setTimeZone(zone);
		// Non-lenient, so a day or month out of range is refused rather than rolled over. parse
		// reads from the start and stops where the pattern ends, which is why text after the date
		// is ignored.
		parser.setLenient(false);
		return new DateTime(parser.parse(text), zone);
	}

	/**
	 * The English name of a weekday, 0 for Monday to 6 for Sunday.
	 */
	public static String dayName(int day) {
		// DayOfWeek counts from 1 for Monday, hence day + 1; a day outside 0 to 6 throws
		// DateTimeException.
		return DayOfWeek.of(day + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	public static String getOsName() {
		return OsDetector.getOsFamily();
	}

	/**
	 * Trims a path and turns both kinds of separator into the platform's.
	 */
	public static String normalizePath(String path) {
		// Both replaces run, so a path mixing / and \ comes out with one separator.
		return path.trim().replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/**
	 * A name as it is looked up when case is not preserved: in lower case.
	 */
	public static String normalizeName(String name) {
		return name == null ? null : name.toLowerCase();
	}

	/**
	 * Replaces the placeholders {0}, {1}, ... in the pattern with the matching arguments. Quotes
	 * around a placeholder are kept.
	 */
	public static String format(String pattern, Object... args) {
		// A null pattern or a null argument array returns the pattern unchanged.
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
			// Only {n} with at most nine digits and n below the argument count is replaced:
			// format("{0} of {1}", 3, 10) gives "3 of 10". Nine digits keep parseInt from
			// overflowing. A null argument prints as "null".
			if (index.matches("[0-9]{1,9}") && Integer.parseInt(index) < args.length) {
				sb.append(pattern, at, open).append(args[Integer.parseInt(index)]);
				at = close + 1;
			} else {
				// Any other brace is copied as text, and scanning resumes just after it, so {x},
				// or {5} with three arguments, stays as written. Unlike MessageFormat, a quote
				// escapes nothing: '{0}' keeps its quotes around the argument.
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
		// offset and length must lie within bytes, or an IndexOutOfBoundsException is thrown; an
		// unknown charset throws an unchecked exception.
		return new String(bytes, offset, length, java.nio.charset.Charset.forName(charset));
	}

	public static String fromBytes(byte[] bytes, String charset) throws java.io.UnsupportedEncodingException {
		// An unknown charset name throws the checked UnsupportedEncodingException here.
		return new String(bytes, charset);
	}

	public static String encodeBase64(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Decodes Base64 text; line breaks and other MIME whitespace are skipped.
	 */
	public static byte[] decodeBase64(String text) {
		// The MIME decoder skips every character outside the Base64 alphabet rather than refusing
		// it.
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	/**
	 * A CQL identifier as the schema tables hold it: a quoted name without its quotes (doubled
	 * quotes made single), any other name in lower case.
	 */
	public static String normalizeIdentifier(String name) {
		if (name == null)
			return null;
		// length > 1 keeps a lone " from being read as quoted. "My""Col" gives My"Col, and MyCol
		// gives mycol.
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toLowerCase();
	}

	public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
		// regionMatches gives false, without throwing, when the prefix is longer than the text.
		return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	/**
	 * Splits a path such as a."b.c".d at the separator; a part in quotes is taken whole.
	 */
	public static Object[] splitPath(String path, String separator) throws TokenizeException {
		// Only double quotes are counted; an odd number means one is unclosed.
		if ((path.length() - path.replace("\"", "").length()) % 2 != 0)
			throw new TokenizeException(format("Unclosed quote in '{0}'.", path));
		return splitArguments(path, separator);
	}

	/**
	 * Decodes %XX escapes (UTF-8) and '+' as a space.
	 */
	public static String urlDecode(String text) throws CoreException {
		try {
			// A malformed escape, such as %G1 or a trailing %, throws IllegalArgumentException,
			// which is reported as CoreException.
			return java.net.URLDecoder.decode(text, java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			throw new CoreException("Invalid URL encoding: \"" + text + "\".", ex);
		}
	}

	/**
	 * Splits at each separator; empty parts are kept.
	 */
	public static String[] split(String text, char separator) {
		return split(text, String.valueOf(separator));
	}

	/**
	 * Splits text into lines at the separator, dropping a CR before it; removeEmpty drops blank
	 * lines.
	 */
	public static String[] splitLines(String text, boolean removeEmpty, String separator) {
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		for (String line : split(text, separator)) {
			// One CR before each separator is removed, so CRLF text split at \n gives lines
			// without \r. With removeEmpty, lines of only spaces are dropped too.
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			if (!removeEmpty || line.trim().length() > 0)
				lines.add(line);
		}
		return lines.toArray(new String[0]);
	}

	public static String join(java.util.List<?> parts, String separator) {
		StringBuilder sb = new StringBuilder();
		// A separator is added only once something has been written, so empty leading parts add
		// nothing: "" and "b" joined with "," give "b".
		for (Object part : parts)
			sb.append(sb.length() > 0 ? separator : "").append(part);
		return sb.toString();
	}

	/**
	 * Whether the list holds the value, ignoring case when asked.
	 */
	public static boolean containsIgnoreCase(java.util.List<?> list, String value, boolean ignoreCase) {
		// Without ignoreCase an item is compared with String.equals, so only String items can
		// match; with ignoreCase each item is turned into text first.
		for (Object item : list)
			if (ignoreCase ? value.equalsIgnoreCase(String.valueOf(item)) : value.equals(item))
				return true;
		return false;
	}

	public static boolean containsValue(String[] values, String value) {
		// contains uses equals, so a null value matches a null element.
		return values != null && java.util.Arrays.asList(values).contains(value);
	}

	/**
	 * Replaces each match of the regular expression with the literal replacement.
	 */
	public static String regexReplace(String text, String regex, String replacement) {
		// quoteReplacement keeps $ and \ in the replacement literal; the regex is used as written.
		return text.replaceAll(regex, java.util.regex.Matcher.quoteReplacement(replacement));
	}

	/**
	 * The number in the text, or the default when there is none.
	 */
	public static int toIntOr(String text, int defaultValue) {
		return toInt(text, defaultValue);
	}

	/**
	 * The number in the text, or -1 when there is none.
	 */
	public static int parseInt(String text) {
		// -1 is also the failure value, so the text "-1" cannot be told apart from text that is
		// not a number.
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
		// A null message prints as "null" here, unlike describeError.
		return ex.getClass().getSimpleName() + ": " + ex.getMessage();
	}

	public static byte[] encodeUtf8(String text) {
		return toBytes(text);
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
		// Null data gives "", and a null or empty charset means UTF-8.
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
		// Form encoding: a space becomes +, and letters, digits and . - * _ stay as they are.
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
		// File.getParent is null for a bare name, which is returned as "".
		return parent == null ? "" : parent;
	}

	/**
	 * A path taken as it is when absolute, else against the folder.
	 */
	public static String resolvePath(String folder, String path) {
		java.io.File file = new java.io.File(path.trim());
		// An empty folder leaves a relative path relative; the path is trimmed, the folder is not.
		return file.isAbsolute() || isEmpty(folder) ? file.getPath() : new java.io.File(folder, path.trim()).getPath();
	}

	/**
	 * Replaces every occurrence of the text found with the replacement.
	 */
	public static String replace(String text, String found, String replacement) {
		return text.replace(found, replacement);
	}
}
