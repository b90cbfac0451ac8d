package PelleRa;

/**
 * The values of a query block's current row.
 */
final class ColumnBinding {
	private final Object[] values;

	/**
	 * Holds the given array itself, so changes to it show through getValues.
	 */
	ColumnBinding(Object[] values) {
		this.values = values;
	}

	public Object[] getValues() {
		return values;
	}
}
