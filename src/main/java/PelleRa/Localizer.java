package PelleRa;

/**
 * Translates a message; the driver ships English only, so the text comes back unchanged.
 */
class Localizer {
	/**
	 * This is the identity, so null comes back as null.
	 */
	static String translate(String text) {
		return text;
	}
}
