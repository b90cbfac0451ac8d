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
		// The dialect is not used. The statement stays null, so getType and getOperation need a
		// parsed statement, and the getters below return null.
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
		// An instanceof test on a null statement is false, so unparsed text yields null here.
		return statement instanceof SelectStatement ? (SelectStatement) statement : null;
	}

	/**
	 * The INSERT, or null for other statements.
	 */
	public InsertStatement getInsert() {
		return statement instanceof InsertStatement ? (InsertStatement) statement : null;
	}

	public UpdateStatement getUpdate() {
		return statement instanceof UpdateStatement ? (UpdateStatement) statement : null;
	}

	public DeleteStatement getDelete() {
		return statement instanceof DeleteStatement ? (DeleteStatement) statement : null;
	}

	/**
	 * Always null: the SQL the driver takes has no UPSERT (a CQL INSERT is one).
	 */
	public ModifyStatement getUpsert() {
		return null;
	}

	/**
	 * The kind of change the statement makes, or null when it makes none.
	 */
	public OperationType getOperation() {
		// Every other type, SELECT included, maps to null.
		switch (getType()) {
		case INSERT:
			return OperationType.INSERT;
		case UPDATE:
			return OperationType.UPDATE;
		case DELETE:
			return OperationType.DELETE;
		default:
			return null;
		}
	}
}
