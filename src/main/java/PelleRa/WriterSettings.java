package PelleRa;

/**
 * How the writer prints names: the opening and closing delimiters around each name, empty when
 * names are not case sensitive (the server folds them to lower case).
 */
class WriterSettings {
	private final String[] quoteDelimiters;

	public WriterSettings(boolean caseSensitive) {
		this.quoteDelimiters = caseSensitive ? new String[] { "\"", "\"" } : new String[] { "", "" };
	}

	public String[] getQuoteDelimiters() {
		return quoteDelimiters;
	}
}
