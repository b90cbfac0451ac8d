/*
 * A column given by name. The public constructors leave the table qualifier null; only the
 * package-private one sets it.
 */
package PelleRa;

class SqlNamedColumn extends SqlColumn implements ColumnReference {
	public SqlNamedColumn(String name) {
		super(null, name, null, null);
	}

	public SqlNamedColumn(String name, String alias) {
		super(null, name, alias, null);
	}

	public SqlNamedColumn(String name, SqlExpression expression) {
		super(null, name, null, expression);
	}

	SqlNamedColumn(String table, String name, String alias, SqlExpression expression) {
		super(table, name, alias, expression);
	}
}
