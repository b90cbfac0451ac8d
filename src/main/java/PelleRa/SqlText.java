package PelleRa;

/**
 * A piece of SQL text.
 */
final class SqlText {
	private final String text;

	SqlText(String text) {
		this.text = text;
	}

	/**
	 * The piece of SQL exactly as held, or null if it was built with null.
	 */
	@Override
	public String toString() {
		return text;
	}
}
