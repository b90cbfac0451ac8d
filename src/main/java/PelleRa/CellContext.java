package PelleRa;

/**
 * Where a cell handler is asked for a column's value: the table it is written to.
 */
class CellContext {
	private final TableReference table;

	/**
	 * The table is fixed for the context's lifetime.
	 */
	public CellContext(TableReference table) {
		this.table = table;
	}

	public TableReference getTable() {
		return table;
	}
}
