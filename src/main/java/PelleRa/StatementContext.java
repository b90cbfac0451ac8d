package PelleRa;

/**
 * A statement the driver runs: its text, its parsed form and kind, and the table function call it
 * selects from.
 */
final class StatementContext {
	private final String sql;
	private final ParsedQuery query;
	private final StatementType type;
	private final TableFunctionCall statement;

	StatementContext(String sql, ParsedQuery query, StatementType type) {
		this(sql, query, type, null);
	}

	StatementContext(String sql, ParsedQuery query, StatementType type, TableFunctionCall statement) {
		this.sql = sql;
		this.query = query;
		this.type = type;
		this.statement = statement;
	}

	public String getSql() {
		return sql;
	}

	public ParsedQuery getQuery() {
		return query;
	}

	public StatementType getType() {
		return type;
	}

	public TableFunctionCall getStatement() {
		return statement;
	}
}
