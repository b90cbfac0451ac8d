package PelleRa;

/**
 * Text helpers of the components; TextUtil is the plain string helpers.
 */
public class TextUtils extends StringUtils {
	/** A missing text becomes empty. */
	public static String sanitize(String text) {
		// Never returns null, so callers can trim or split at once.
		return text == null ? "" : text;
	}

	/** A missing name becomes empty and surrounding spaces go. */
	public static String sanitizeName(String name) {
		return sanitize(name).trim();
	}

	/** Splits at each separator, dropping empty parts; trim trims each part first. */
	public static String[] split(String text, String separator, boolean trim) {
		java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
		// A null text gives an empty array. Example: "a, ,b" split at "," gives a, b with trim,
		// and a, " ", b without it.
		for (String part : split(sanitize(text), separator)) {
			String p = trim ? part.trim() : part;
			if (p.length() > 0)
				parts.add(p);
		}
		return parts.toArray(new String[0]);
	}

	public static String decode(byte[] data) {
		return fromBytes(data);
	}
}
