/*
 * Exposes rows of a paged query over a CQL connection as a result set in which each reported
 * column maps to a source column, optionally followed by a path into a container value.
 * getColumnMetadata resolves the reported columns from the source columns on first use. getValue
 * and getColumnCount read that array, which only getColumnMetadata fills. Row movement, paging and
 * closing delegate to the inherited PagedResult methods.
 */
package PelleRa;

final class ColumnResultSet extends PagedResult implements QueryResult, RowContext {
	private final ArgumentParser columnMapper;
	private final ValueConverter converter;
	private ColumnMetadata[] columns;
	private final ColumnResolver columnFactory;
	private Object[] cachedValues;

	public ColumnResultSet(CqlConnection connection, String sql, ColumnResolver columnFactory, ValueConverter converter,
			ArgumentParser mapper, ResultOptions options) throws Exception {
		super(connection, sql, null, true, false);
		columnMapper = mapper;
		this.converter = converter;
		this.columnFactory = columnFactory;
		// One slot per source column; each slot caches whether that column holds containers, and
		// it is indexed by source column position, not by reported column.
		cachedValues = new Object[getColumns().length];
	}

	@Override
	public boolean isClosed() throws Exception {
		return false;
	}

	@Override
	public boolean next() throws Exception {
		return hasMore();
	}

	@Override
	public boolean moveTo(int direction) throws Exception {
		// A direction of -1 resets the cursor; any other value is passed to seek.
		if (-1 != direction)
			return seek(direction);
		return reset();
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() throws Exception {
		if (columns == null || 0 == columns.length)
			columns = columnFactory.resolveColumns(getColumns());
		return columns;
	}

	@Override
	public Object getValue(int col) throws Exception {
		return getValue(col, columns[col].getSqlType());
	}

	@Override
	public Object getValue(int col, int type) throws Exception {
		String columnName = columns[col].getName();
		String label = columns[col].getLabel();
		// The column name is parsed into a path whose first element names the source column,
		// unless the CQL_COLUMN_NAME property overrides it.
		Object[] path = columnMapper.parseArguments(columnName);
		int idx = findColumnIndex(columns[col].getProperty("CQL_COLUMN_NAME") != null
				? columns[col].getProperty("CQL_COLUMN_NAME")
				: path[0].toString());
		// If the lookup fails, the label is tried next; when both fail, an SQL error naming the
		// column is thrown.
		if (idx == -1) {
			idx = findColumnIndex(label);
			if (idx == -1)
				throw Messages.sqlError("The column name '{0}' is unknown.", columnName);
		}
		Object value = get(idx);
		int subType = columns[col].getSubType();
		boolean isCollection;
		// Whether a source column holds a container is decided from the first non-null value read and then
		// reused for every later row.
		if (cachedValues[idx] == null) {
			isCollection = ValueUtils.isContainer(value);
			if (value != null)
				cachedValues[idx] = isCollection;
		} else
			isCollection = (Boolean) cachedValues[idx];
		if (isCollection) {
			// Container values are resolved along the column path and returned as text.
			Object result = null;
			String strValue;
			Object item = ValueUtils.resolvePath(path, value);
			// A path that still ends on a container is formatted as text, in JSON form if the
			// session config asks for it. A scalar uses toString, and a missing item becomes an
			// empty string.
			if (ValueUtils.isContainer(item))
				strValue = ValueUtils.format(ValueUtils.resolvePath(path, value), false, session.getConfig().useJsonFormat);
			else if (item != null)
				strValue = item.toString();
			else
				strValue = "";
			// The text is converted with source type code 13 rather than the source column's own
			// type code.
			return DriverUtils.convertValue(converter, strValue, 13, type);
		}
		return DriverUtils.convertValue(converter, value, getColumns()[idx].getTypeCode(), type);
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getTotalCount() {
		return -1;
	}

	@Override
	public void setRowListener(RowListener listener) {
	}

	/**
	 * Finds the first source column whose name matches, ignoring case, and returns -1 when none
	 * does.
	 */
	private int findColumnIndex(String name) throws Exception {
		int idx = -1;
		for (int index = 0; index < getColumns().length; index++) {
			if (StringUtils.equalsIgnoreCase(getColumns()[index].getName(), name)) {
				idx = index;
				break;
			}
		}
		return idx;
	}

	@Override
	public boolean seekRow(int row) {
		return seek(row);
	}

	@Override
	public int getCurrentRow() {
		// The current row is reported as the inherited row count.
		return super.getRowCount();
	}

	@Override
	public void setFetchSize(int size) throws Exception {
	}

	@Override
	public int getUpdateCount() throws Exception {
		return 0;
	}

	@Override
	public boolean hasMoreResults() throws Exception {
		return false;
	}

	@Override
	public boolean fetchNextPage() {
		return nextPage();
	}

	@Override
	public boolean supportsCaching() {
		return false;
	}

	@Override
	public void close() throws Exception {
		advance();
	}
}
