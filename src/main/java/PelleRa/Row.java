package PelleRa;

/**
 * A row read out of a result and held in memory, each value as text.
 */
class Row {
	private final String[] values;

	public Row(String[] values) {
		this.values = values;
	}

	public String getValue(int index) {
		return values[index];
	}
}
