package PelleRa;

/**
 * Parses the names the driver is given as text.
 */
final class ParserFactory {
	private ParserFactory() {
	}

	/**
	 * [[catalog.]schema.]name; a quoted part may hold dots.
	 */
	public static TableName parseTableName(SqlText text) throws Exception {
		Object[] parts = StringUtils.splitPath(text.toString(), ".");
		int n = parts.length;
		// Example: "a.b.c.d" gives catalog b, schema c and name d; extra leading parts are
		// ignored.
		return TableName.create(n > 2 ? (String) parts[n - 3] : null, n > 1 ? (String) parts[n - 2] : null,
				(String) parts[n - 1]);
	}
}
