package PelleRa;

/**
 * A statement that sets column values (INSERT, UPDATE): its cells are its columns, each with its
 * value as its expression.
 */
abstract class ModifyStatement extends SqlStatement {
	private int flags;

	protected ModifyStatement() {
		// The cells take the place of columns. getCells casts, so columns must stay a CellList.
		columns = new CellList();
	}

	/**
	 * A statement with the text and WHERE condition of meta, and no cells yet.
	 */
	protected ModifyStatement(ModifyStatement meta) {
		// Only text and WHERE are copied. The cells start empty and the flags at 0.
		this();
		text = meta.text;
		where = meta.where;
	}

	/**
	 * The statement whose text and condition a copy keeps.
	 */
	public ModifyStatement getMeta() {
		return this;
	}

	public CellList getCells() {
		return (CellList) columns;
	}

	public void setCells(CellList cells) {
		columns = cells;
	}

	/**
	 * The values, which the cells hold: the same list.
	 */
	public CellList getValues() {
		// This is the same list as getCells, so changing the values changes the cells.
		return getCells();
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
