package PelleRa;

/**
 * The rows the engine evaluates expressions on: a cursor whose current row gives the values.
 * Members a cursor does not hold are worked out from the ones it does.
 */
interface RowCursor extends RowSource {
	boolean isBeforeFirst() throws Exception;

	boolean moveTo(int rowIndex) throws Exception;

	Table[] getColumnDescriptors() throws Exception;

	Object getValueAt(int columnIndex, int rowIndex) throws Exception;

	int getColumnCount();

	int getFetchSize() throws Exception;

	void addObserver(RowListener observer);

	@Override
	default ColumnMetadata[] getColumns() throws Exception {
		return getColumnDescriptors();
	}

	@Override
	default boolean isNull(int columnIndex) throws Exception {
		return getValue(columnIndex) == null;
	}

	@Override
	default Object getValueAs(int columnIndex, int dataType) throws Exception {
		return ValueConverter.DEFAULT.convert(getValue(columnIndex), dataType, 0, null);
	}

	@Override
	default boolean isLast() throws Exception {
		return false;
	}

	@Override
	default int getState() {
		return 0;
	}

	@Override
	default int getRowCount() throws Exception {
		return -1;
	}

	@Override
	default void setListener(RowListener listener) {
		addObserver(listener);
	}

	/**
	 * The current row's index from 0; -1 when the cursor does not tell it.
	 */
	default int getRowNumber() throws Exception {
		return -1;
	}

	/**
	 * Moves to the row before the current one, found from getRowNumber and moveTo.
	 */
	default boolean previous() throws Exception {
		int row = getRowNumber();
		return row > 0 && moveTo(row - 1);
	}

	/**
	 * The plan the rows are read for; a cursor that reads no plan ignores it.
	 */
	default void setPlan(QueryPlan plan) {
	}
}
