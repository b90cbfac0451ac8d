package PelleRa;

/**
 * An expression in a select list, such as SELECT n + 1 AS m.
 */
class SqlExpressionColumn extends SqlColumn {
	public SqlExpressionColumn(SqlExpression expression, String alias) {
		// Table and name are null; the alias is the only name it carries.
		super(null, null, alias, expression);
	}
}
