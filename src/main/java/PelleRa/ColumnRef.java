package PelleRa;

/**
 * A column named in a statement, with the table it is qualified by, if any.
 */
class ColumnRef {
	private final String table;
	private final String name;

	public ColumnRef(String table, String name) {
		this.table = table;
		this.name = name;
	}

	/**
	 * The column named by a path of query elements: its table's, then its own.
	 */
	public ColumnRef(QueryNode[] path) {
		// A one-element path gives an unqualified name. With more elements, the first names the
		// table and the last the column, so t.x.y gives t and y. An empty path throws.
		this(path.length > 1 ? path[0].getName() : null, path[path.length - 1].getName());
	}

	public String getName() {
		return name;
	}

	/**
	 * The name qualified by its table: table.name.
	 */
	public String getFullName() {
		return table == null ? name : table + "." + name;
	}
}
