package PelleRa;

/**
 * A column of a select list, of an INSERT or of an UPDATE SET, or a column reference in an
 * expression. The expression is the value an INSERT or UPDATE gives the column.
 */
abstract class SqlColumn extends SqlExpression {
	private final String name;
	private final String alias;
	private final String table;
	private final SqlExpression expression;

	protected SqlColumn(String table, String name, String alias, SqlExpression expression) {
		this.table = table;
		this.name = name;
		this.alias = alias;
		this.expression = expression;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * Only null means no alias; an empty alias still counts as one.
	 */
	public boolean hasAlias() {
		return alias != null;
	}

	/**
	 * The qualifier (table alias or name) written before the column, or null.
	 */
	public String getTable() {
		return table;
	}

	public SqlExpression getExpression() {
		return expression;
	}

	/**
	 * True when the value is a parameter ("?" or @name).
	 */
	public boolean isParameter() {
		// Only a ParameterNode expression counts; a null expression, as on a plain column
		// reference, is not a parameter.
		return expression instanceof ParameterNode;
	}

	/**
	 * The value of a literal expression, else null.
	 */
	public SqlValue getLiteralValue() {
		// A null or non-literal expression gives null, and so does a literal that holds no value.
		return expression instanceof SqlLiteral ? ((SqlLiteral) expression).getValue() : null;
	}
}
