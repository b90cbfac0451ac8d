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
		return new ValueConverter().convert(getValue(columnIndex), dataType, 0, null);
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
}
