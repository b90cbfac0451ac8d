package PelleRa;

/**
 * The statement text a split is made for; the rewriters' notes are logged for it.
 */
final class SqlRequest {
	private final String text;

	SqlRequest(String text) {
		this.text = text;
	}

	/**
	 * Gives the statement text unchanged, so logging the request writes the SQL itself.
	 */
	@Override
	public String toString() {
		return text;
	}
}
