package PelleRa;

/**
 * A literal in a select list, such as SELECT 1 AS one.
 */
class SqlConstantColumn extends SqlColumn {
	public SqlConstantColumn(SqlLiteral value, String alias) {
		// Table and name are null; the alias is the only name it carries.
		super(null, null, alias, value);
	}
}
