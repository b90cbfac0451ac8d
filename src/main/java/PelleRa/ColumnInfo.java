package PelleRa;

/**
 * A column row of the schema tables, or a column of a child table made from a collection: its
 * name (null for an unnamed element or map key and value), kind (partition_key, clustering,
 * regular, static), CQL type text, type code and position within its kind.
 */
class ColumnInfo {
	public String name;
	public String kind;
	public String dataType;
	public int typeCode;
	/**
	 * Counted within the column's kind, not across all columns.
	 */
	public int position;

	/**
	 * Fields stay null or 0 until they are set.
	 */
	public ColumnInfo() {
	}

	public ColumnInfo(String name, int typeCode, String dataType, String kind) {
		this.name = name;
		this.typeCode = typeCode;
		this.dataType = dataType;
		this.kind = kind;
	}
}
