package PelleRa;

/**
 * "*" or "table.*" in a select list.
 */
class SqlWildcard extends SqlColumn {
	public SqlWildcard(String table) {
		// The name is "*", and table is the qualifier, or null for a bare *.
		super(table, "*", null, null);
	}
}
