package PelleRa;

/**
 * What kind of table a name stands for in the connection's metadata.
 */
public class TableInfo {
	private final TableKind kind;

	protected TableInfo(TableKind kind) {
		this.kind = kind;
	}

	/**
	 * A child table's columns carry the name of the collection column they come from.
	 */
	public static TableInfo lookup(ConfigSource source, String keyspace, String table) throws Exception {
		// One column carrying the property is enough to make the table virtual; a table with no
		// columns is a Source.
		for (ColumnMetadata column : source.getColumns(null, keyspace, table))
			if (column.getProperty("__SOURCE_COLUMN_NAME_OF_RELATIONAL_DATAMODEL") != null)
				return new VirtualTable(keyspace, table);
		return new TableInfo(TableKind.Source);
	}

	public TableKind getKind() {
		return kind;
	}
}
