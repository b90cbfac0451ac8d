package PelleRa;

/**
 * A parsed statement: its table, its columns (select list, INSERT or UPDATE SET columns) and its
 * WHERE condition. A rewriter visits it through accept.
 */
abstract class SqlStatement implements Cloneable {
	protected String text;
	protected TableReference table;
	/**
	 * It starts as an empty list, so getColumns never returns null for a new statement.
	 */
	protected NodeList<SqlColumn> columns = new NodeList<>();
	protected SqlCondition where;

	public abstract CommandType getType();

	public TableReference getTable() {
		return table;
	}

	public void setTable(TableReference table) {
		this.table = table;
	}

	public NodeList<SqlColumn> getColumns() {
		return columns;
	}

	public SqlCondition getWhere() {
		return where;
	}

	public void setWhere(SqlCondition where) {
		this.where = where;
	}

	public boolean accept(SqlRewriter visitor) throws Exception {
		return visitor.rewriteStatement(this);
	}

	/**
	 * A deep copy, parsed again from the statement's text, that can be rewritten without changing
	 * this statement.
	 */
	@Override
	public Object clone() {
		try {
			return ExpressionParser.parseQuery(text).getStatement();
		} catch (DriverException e) {
			throw new IllegalStateException(e);
		}
	}
}
