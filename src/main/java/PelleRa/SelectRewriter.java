package PelleRa;

/**
 * Turns a parsed statement into the CQL the server runs: rewriteSelect adjusts the tree to the
 * table's column types (CassandraQueryRewriter), the others print it (CassandraSqlWriter).
 */
final class SelectRewriter {

	private SelectRewriter() {
	}

	public static SqlStatement rewriteSelect(SqlStatement statement, ConfigSource source, ArgumentParser nameMapper)
			throws Exception {
		// Set only for the rewrite and cleared in finally, even when the rewrite throws.
		StatementContextHolder.set(statement.getTable());
		try {
			new CassandraQueryRewriter(source, nameMapper).accept(new ParsedQuery(statement.text, statement));
		} finally {
			StatementContextHolder.set(null);
		}
		return statement;
	}

	public static String toCql(SqlStatement statement, WriterSettings settings) throws Exception {
		return new CassandraSqlWriter(settings, false).format(statement);
	}

	/**
	 * The CQL of a statement, or the text itself when it was not parsed. In partition mode the
	 * server is asked to filter the rows on conditions that are not on its keys (ALLOW FILTERING).
	 */
	public static String buildQuery(SqlStatement statement, String sqlText, WriterSettings settings,
			boolean partitionMode) throws Exception {
		if (statement == null)
			return sqlText;
		String cql = toCql(statement, settings);
		// Only a SELECT gets ALLOW FILTERING; other statements come back as written.
		return partitionMode && statement instanceof SelectStatement ? cql + " ALLOW FILTERING" : cql;
	}

	/**
	 * The CQL of an INSERT; with bindNull a NULL value is sent as a "?" placeholder.
	 */
	public static String buildInsertQuery(SqlStatement statement, String sqlText, WriterSettings settings,
			boolean partitionMode, boolean bindNull) throws Exception {
		if (statement == null)
			return sqlText;
		// No ALLOW FILTERING here, unlike buildQuery.
		return new CassandraSqlWriter(settings, bindNull).format(statement);
	}

	/**
	 * A select list of one JSON(...) call: the rows come back as JSON text.
	 */
	public static boolean isJsonSelect(NodeList columns) {
		// Only a lone JSON call counts, matched without case; JSON next to other columns is a
		// plain select.
		return columns != null && columns.size() == 1 && columns.get(0) instanceof FunctionCall
				&& "JSON".equalsIgnoreCase(((FunctionCall) columns.get(0)).getName());
	}

	/**
	 * SELECT JSON with the JSON(...) call's arguments as the select list.
	 */
	public static String toJsonCql(SqlStatement statement, WriterSettings settings) throws Exception {
		// Callers must first check isJsonSelect; otherwise these casts throw.
		SelectStatement select = (SelectStatement) statement;
		SelectStatement json = new SelectStatement();
		json.setTable(select.getTable());
		json.setWhere(select.getWhere());
		json.distinct = select.distinct;
		// New lists are filled, so the original select's lists stay apart; the elements, where and
		// having are shared.
		json.joins.addAll(select.joins);
		json.groupBy.addAll(select.groupBy);
		json.having = select.having;
		json.orderBy.addAll(select.orderBy);
		json.limit = select.limit;
		json.offset = select.offset;
		// Each JSON argument must be a plain column; any other expression makes the cast throw.
		for (SqlExpression arg : ((FunctionCall) select.getColumns().get(0)).getArguments())
			json.getColumns().add((SqlColumn) arg);
		return new CassandraSqlWriter(settings, false).formatSelect(json, true);
	}
}
