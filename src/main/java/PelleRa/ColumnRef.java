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
