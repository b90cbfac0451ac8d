package PelleRa;

/**
 * A cursor whose rows are each read as one value, such as a map of the row's columns.
 */
interface RowSetCursor {
	boolean fetchResult() throws Exception;

	/**
	 * Moves to the next row; false after the last.
	 */
	boolean buildColumnIndex() throws Exception;

	boolean hasColumn(int columnIndex) throws Exception;

	ColumnMetadata[] getColumns2() throws Exception;

	Object getRowValue(int columnIndex) throws Exception;

	/**
	 * The current row read as a single value, such as a map of its columns.
	 */
	Object toMap(int index, int format) throws Exception;

	int columnCount();

	void accept(CursorVisitor visitor);

	int getIndex();
}
