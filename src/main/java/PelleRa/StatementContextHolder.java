package PelleRa;

/**
 * The keyspace and table of the statement being rewritten on this thread; the rewriter looks up
 * column types in them.
 */
final class StatementContextHolder {
	/**
	 * One entry per thread, so rewrites running on other threads each see their own table.
	 */
	private static final ThreadLocal<StatementContextHolder> CURRENT = new ThreadLocal<>();

	private final String schema;
	private final String table;

	private StatementContextHolder(String schema, String table) {
		this.schema = schema;
		this.table = table;
	}

	static StatementContextHolder current() {
		return CURRENT.get();
	}

	/**
	 * A null table clears this thread's entry, so current() returns null afterwards rather than a
	 * holder with empty names.
	 */
	static void set(TableReference table) {
		if (table == null)
			CURRENT.remove();
		else
			CURRENT.set(new StatementContextHolder(table.getSchema(), table.getName()));
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}
}
