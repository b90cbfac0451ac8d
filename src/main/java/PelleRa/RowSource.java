package PelleRa;

/**
 * Rows read one after the other, each column by its index from 0.
 */
public interface RowSource {
	boolean next() throws Exception;

	boolean isLast() throws Exception;

	boolean isNull(int columnIndex) throws Exception;

	void close() throws Exception;

	ColumnMetadata[] getColumns() throws Exception;

	Object getValue(int columnIndex) throws Exception;

	Object getValueAs(int columnIndex, int dataType) throws Exception;

	/**
	 * The position: -1 before the first row, 0 on a row, 1 after the last.
	 */
	int getState();

	/**
	 * The number of rows, or -1 when it is not known.
	 */
	int getRowCount() throws Exception;

	void setListener(RowListener listener);
}
