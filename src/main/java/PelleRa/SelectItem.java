package PelleRa;

/**
 * A column of a sub-select's select list.
 */
final class SelectItem {
	/**
	 * The column this select list item stands for.
	 */
	private final SqlColumn column;

	SelectItem(SqlColumn column) {
		this.column = column;
	}

	public SqlColumn getColumn() {
		return column;
	}
}
