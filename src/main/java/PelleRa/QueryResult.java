package PelleRa;

/**
 * The result of a statement as a JDBC ResultSet reads it: a forward cursor over rows with column
 * metadata, or an update count.
 */
public interface QueryResult {
	boolean isClosed() throws Exception;

	boolean next() throws Exception;

	/**
	 * Moves to the given row; -1 starts again before the first row.
	 */
	boolean moveTo(int row) throws Exception;

	ColumnMetadata[] getColumnMetadata() throws Exception;

	/**
	 * The column's value as its own JDBC type.
	 */
	Object getValue(int column) throws Exception;

	/**
	 * The column's value converted to the given JDBC type.
	 */
	Object getValue(int column, int sqlType) throws Exception;

	int getColumnCount();

	/**
	 * The number of rows, or -1 when it is not known.
	 */
	int getTotalCount();

	void setRowListener(RowListener listener);

	boolean seekRow(int row);

	int getCurrentRow();

	void setFetchSize(int size) throws Exception;

	int getUpdateCount() throws Exception;

	boolean hasMoreResults() throws Exception;

	boolean fetchNextPage();

	boolean supportsCaching();

	void close() throws Exception;
}
