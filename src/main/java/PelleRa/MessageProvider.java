package PelleRa;

/**
 * Looks up the display text of a message key in a language.
 */
public interface MessageProvider {
	/**
	 * lang is a language code such as MessageBundle.DEFAULT_LANGUAGE, "en".
	 */
	String getMessage(String lang, String key);
}
