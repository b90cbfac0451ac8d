package PelleRa;

/**
 * A row of a join's left side, by its place in the side's rows; the joined side's rows are
 * matched against it.
 */
final class RowFilter {
	/**
	 * Place of the left-side row that the joined side's rows are matched against.
	 */
	private final int row;

	RowFilter(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
