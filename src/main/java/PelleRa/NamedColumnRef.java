package PelleRa;

/**
 * A column named without a table.
 */
class NamedColumnRef extends ColumnRef {
	public NamedColumnRef(String name) {
		// The table part is null because the column is named without one.
		super(null, name);
	}
}
