package PelleRa;

/**
 * A table of the relational model: a root table (one name) or a child table for a collection or
 * tuple column (the path of names from the root), with its columns and its root's columns.
 */
class TableDefinition {
	public String[] names;
	public ColumnInfo[] columns;
	public ColumnInfo[] parentColumns;
	public String kind;

	public TableDefinition() {
	}

	public TableDefinition(String kind) {
		this.kind = kind;
	}

	public String getName(String separator) {
		// For example, names {users, addresses} joined with "." give users.addresses.
		return String.join(separator, names);
	}

	public boolean isRoot() {
		// A child's path starts at its root name, so it always has two or more names.
		return names.length == 1;
	}

	public ColumnInfo[] getColumns() {
		return columns;
	}
}
