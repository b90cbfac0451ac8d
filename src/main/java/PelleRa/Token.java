package PelleRa;

/**
 * An OAuth token value.
 */
final class Token {
	/**
	 * Held as given; this type adds nothing to it.
	 */
	final String value;

	Token(String value) {
		this.value = value;
	}
}
