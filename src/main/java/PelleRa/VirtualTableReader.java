package PelleRa;

/**
 * Reads a child table's columns and writes the CQL that reads its rows from the parent table: the
 * parent's columns (P_ columns) and the collection column the elements come from.
 */
class VirtualTableReader {
	private final ConfigSource source;
	private final VirtualTable table;
	private final ConnectionSettings settings;
	private final SqlStatement query;
	private ColumnMetadata[] columns;

	public VirtualTableReader(ConfigSource source, VirtualTable table, ConnectionSettings settings, SqlStatement query) {
		this.source = source;
		this.table = table;
		this.settings = settings;
		this.query = query;
	}

	public void load() throws Exception {
		columns = source.getColumns(null, table.getKeyspace(), table.getName());
		if (query.getWhere() != null)
			throw Messages.sqlError("A WHERE clause on the child table {0} is not supported.", table.getName());
	}

	/**
	 * The child table's columns, in the order each of its rows holds their values.
	 */
	public ColumnMetadata[] getRows() {
		return columns;
	}

	public String getQuery() {
		String name = table.getName();
		int at = name.indexOf(settings.separator);
		StringBuilder cql = new StringBuilder("SELECT ");
		for (ColumnMetadata column : columns)
			if (column.getName().startsWith("P_"))
				cql.append(quote(column.getProperty("__SOURCE_COLUMN_NAME_OF_RELATIONAL_DATAMODEL"))).append(", ");
		cql.append(quote(name.substring(at + settings.separator.length())));
		return cql.append(" FROM ").append(quote(table.getKeyspace())).append('.').append(quote(name.substring(0, at)))
				.toString();
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
