package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows made by the driver itself, such as the answers of DatabaseMetaData, as a query result.
 */
class MetadataResult implements QueryResult {
	private final ColumnMetadata[] columns;
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private int current = -1;
	private boolean closed;

	/**
	 * Columns given as pairs of name and JDBC type.
	 */
	public MetadataResult(Object... columns) {
		this.columns = new ColumnMetadata[columns.length / 2];
		for (int i = 0; i < this.columns.length; i++) {
			int type = (Integer) columns[2 * i + 1];
			this.columns[i] = new ColumnMetadata((String) columns[2 * i], java.sql.JDBCType.valueOf(type).getName(), type);
		}
	}

	public void add(Object... values) {
		rows.add(values);
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean next() {
		if (current < rows.size())
			current++;
		return current < rows.size();
	}

	@Override
	public boolean moveTo(int row) {
		current = row;
		return row >= 0 && row < rows.size();
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() {
		return columns;
	}

	@Override
	public Object getValue(int column) {
		return rows.get(current)[column];
	}

	/**
	 * Text when text is asked for; numbers and flags as they are.
	 */
	@Override
	public Object getValue(int column, int sqlType) {
		Object value = getValue(column);
		return sqlType == java.sql.Types.VARCHAR && value != null ? value.toString() : value;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getTotalCount() {
		return rows.size();
	}

	@Override
	public void setRowListener(RowListener listener) {
	}

	@Override
	public boolean seekRow(int row) {
		return moveTo(row);
	}

	@Override
	public int getCurrentRow() {
		return current;
	}

	@Override
	public void setFetchSize(int size) {
	}

	@Override
	public int getUpdateCount() {
		return -1;
	}

	@Override
	public boolean hasMoreResults() {
		return false;
	}

	@Override
	public boolean fetchNextPage() {
		return false;
	}

	@Override
	public boolean supportsCaching() {
		return true;
	}

	@Override
	public void close() {
		closed = true;
	}
}
