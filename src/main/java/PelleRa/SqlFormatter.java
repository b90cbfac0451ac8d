package PelleRa;

/**
 * Writes a column reference as SQL: the name qualified by its table, as written.
 */
final class SqlFormatter {
	/**
	 * One shared instance, since the formatter holds no state.
	 */
	private static final SqlFormatter INSTANCE = new SqlFormatter();

	public static SqlFormatter getInstance() {
		return INSTANCE;
	}

	public String format(ColumnRef column) {
		return column.getFullName();
	}
}
