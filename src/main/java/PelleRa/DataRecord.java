package PelleRa;

/**
 * One record a row store takes: its values in column order.
 */
class DataRecord {
	private final Object[] values;

	public DataRecord(Object[] values) {
		// The array is kept as given, so later changes to it show in the record.
		this.values = values;
	}

	public Object[] getValues() {
		return values;
	}
}
