package PelleRa;

/**
 * Formats messages from a provider in the default language.
 */
public class MessageBundle {
	public static final String DEFAULT_LANGUAGE = "en";

	public static String format(MessageProvider provider, String key, Object... params) {
		// The default language is always used, whatever the caller's locale.
		return StringUtils.format(provider.getMessage(DEFAULT_LANGUAGE, key), params);
	}
}
