/*
 * Adapts one Table column to the ColumnReader interface: values are read from a RowReader by the
 * column's name, and copies pair the stored index with the column.
 */
package PelleRa;

/**
 * Reads the value of a single column from a row reader.
 */
class ColumnAccessor implements ColumnReader {

	private Table column;
	private int index;

	public ColumnAccessor(Table column, int index) {
		this.column = column;
		this.index = index;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Object readValue(RowReader reader, int callingAPI) throws Exception {
		return reader.read(column.getName(), callingAPI);
	}

	@Override
	public String readName(RowReader reader) throws Exception {
		return null;
	}

	@Override
	public Table copyColumn() {
		return new Table(index, column);
	}
}
