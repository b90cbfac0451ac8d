package PelleRa;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Appends values to a TextBuilder as text.
 */
class FormatUtils {
	static void appendText(TextBuilder out, byte[] bytes, int offset, int len) {
		out.append(new String(bytes, offset, len, StandardCharsets.UTF_8));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Formats milliseconds since 1970 in UTC.
	 */
	static void appendDate(long millis, String pattern, TextBuilder out) {
		// Locale.US keeps month and day names English whatever the default locale. A new format is
		// made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		out.append(format.format(new Date(millis)));
	}

	/**
	 * Appends at most count bytes as upper-case hex.
	 */
	static void appendHex(byte[] bytes, int count, TextBuilder out) {
		// A count past the end is clipped to the array's length.
		out.append(StringUtils.toHex(java.util.Arrays.copyOf(bytes, Math.min(count, bytes.length))));
	}
}
