package PelleRa;

/**
 * Questions asked of a statement before it runs: how many rows it touches, and whether its select
 * list names flattened columns.
 */
final class QueryAnalyzer {

	private QueryAnalyzer() {
	}

	/**
	 * The rows an UPDATE or DELETE matches now, counted by the server over the same table and
	 * WHERE; with filtering the server is asked to filter on conditions off its keys.
	 */
	public static int countAffectedRows(CqlConnection session, SqlStatement statement, WriterSettings settings,
			boolean filtering) throws Exception {
		CassandraSqlWriter writer = new CassandraSqlWriter(settings, false);
		StringBuilder cql = new StringBuilder("SELECT COUNT(*) FROM ").append(writer.formatTable(statement.getTable()));
		if (statement.getWhere() != null)
			cql.append(" WHERE ").append(writer.formatCondition(statement.getWhere()));
		if (filtering)
			cql.append(" ALLOW FILTERING");
		CqlReader reader = new CqlReader(session, cql.toString(), false);
		try {
			// When no row comes back the count is zero. The count is read as any Number type and
			// narrowed to int.
			return reader.next() ? ((Number) reader.getObject(0)).intValue() : 0;
		} finally {
			// The reader is closed even when next() or the cast throws.
			reader.close();
		}
	}

	/**
	 * Whether a selected column is written as a path into a column's value.
	 */
	public static boolean matchesFunction(ArgumentFormat definitions, SelectStatement select) {
		// A statement that is not a SELECT never names a flattened column.
		if (select == null)
			return false;
		for (SqlColumn column : select.getColumns())
			if (definitions.matches(column.getName()))
				return true;
		return false;
	}
}
