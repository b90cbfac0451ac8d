package PelleRa;

/**
 * The value of a quoted text literal.
 */
final class TextValue {
	private final String text;

	TextValue(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// The text between the quotes; its quotes are not included.
		return text;
	}
}
