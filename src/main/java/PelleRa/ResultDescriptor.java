package PelleRa;

/**
 * The columns a result or a statement's parameters have.
 */
class ResultDescriptor {
	private final ColumnMetadata[] columns;

	private ResultDescriptor(ColumnMetadata[] columns) {
		this.columns = columns;
	}

	public static ResultDescriptor of(ColumnMetadata[] columns) {
		// Wraps the array without copying it, so later changes to the array show through.
		return new ResultDescriptor(columns);
	}

	public ColumnMetadata[] getColumns() {
		return columns;
	}
}
