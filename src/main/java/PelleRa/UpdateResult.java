/*
 * Acts as an empty cursor for a statement that returns no rows. Its navigation methods return
 * false, its values are null and its total is zero, while getUpdateCount reports the count it was
 * built with. Its columns are the generated-key columns, or none without them.
 */
package PelleRa;

/**
 * The result of a statement that returns no rows: its update count and, for an insert, the
 * generated key columns and value.
 */
class UpdateResult implements QueryResult {
	private final int updateCount;
	private final ColumnCollector keyColumns;
	private final String keyValue;
	private boolean closed;

	public UpdateResult(int updateCount) {
		// Without a key collector, getMetadata gives an empty array and the column count is 0.
		this(updateCount, null, null, null);
	}

	public UpdateResult(int updateCount, ColumnCollector keyColumns, String keyValue, ValueFormatter formatter) {
		this.updateCount = updateCount;
		this.keyColumns = keyColumns;
		this.keyValue = keyValue;
	}

	public ColumnMetadata[] getMetadata() {
		return (keyColumns != null) ? keyColumns.toArray() : new ColumnMetadata[0];
	}

	public String getKeyValue() {
		return keyValue;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean next() {
		return false;
	}

	@Override
	public boolean moveTo(int row) {
		return false;
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() {
		return getMetadata();
	}

	@Override
	public Object getValue(int column) {
		return null;
	}

	@Override
	public Object getValue(int column, int sqlType) {
		return null;
	}

	@Override
	public int getColumnCount() {
		return getMetadata().length;
	}

	@Override
	public int getTotalCount() {
		return 0;
	}

	@Override
	public boolean seekRow(int row) {
		return false;
	}

	@Override
	public int getCurrentRow() {
		// -1 means the cursor stands on no row.
		return -1;
	}

	@Override
	public int getUpdateCount() {
		return updateCount;
	}

	@Override
	public void close() {
		// Closing only sets the flag; the other methods answer the same afterwards.
		closed = true;
	}
}
