package PelleRa;

/**
 * Rows read as strings by column index, for a bulk copy.
 */
abstract class BulkRowCursor {
	public abstract int findColumnIndex(String name);

	public abstract int columnIndexOf(ColumnRef column);

	public abstract boolean advance();

	public abstract String getString(int columnIndex) throws DriverException;

	public abstract void close() throws DriverException;
}
