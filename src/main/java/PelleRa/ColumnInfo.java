package PelleRa;

/**
 * A column row of the schema tables: its name, kind (partition_key, clustering, regular, static),
 * CQL type text and position within its kind.
 */
class ColumnInfo {
	public String name;
	public String kind;
	public String dataType;
	public int position;
}
