package PelleRa;

/**
 * A column of a table's primary key and its place in the key (from 1).
 */
public class PrimaryKeyInfo {
	private final String catalog;
	private final String schema;
	private final String table;
	private final String column;
	private final int sequence;

	public PrimaryKeyInfo(String catalog, String schema, String table, String column, int sequence) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.column = column;
		// Starts at 1 for the key's first column, like JDBC's KEY_SEQ.
		this.sequence = sequence;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getColumn() {
		return column;
	}

	public int getSequence() {
		return sequence;
	}
}
