package PelleRa;

/**
 * A statement's text with its parsed tree and kind.
 */
class ParsedQuery {
	private final String text;
	private final SqlStatement statement;

	ParsedQuery(String text, SqlStatement statement) {
		this.text = text;
		this.statement = statement;
	}

	/**
	 * Text the driver builds to run itself, such as a procedure's CALL, left unparsed.
	 */
	ParsedQuery(SqlText text, Dialect dialect) {
		this(text.toString(), null);
	}

	public String getText() {
		return text;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	public CommandType getType() {
		return statement.getType();
	}

	/**
	 * The SELECT, or null for other statements.
	 */
	public SelectStatement getSelect() {
		return statement instanceof SelectStatement ? (SelectStatement) statement : null;
	}

	/**
	 * The INSERT, or null for other statements.
	 */
	public InsertStatement getInsert() {
		return statement instanceof InsertStatement ? (InsertStatement) statement : null;
	}
}
