package PelleRa;

/**
 * Rows made by the driver itself, such as the answers of DatabaseMetaData, as a query result.
 */
class MetadataResult extends ArrayRowSource {
	/**
	 * Columns given as pairs of name and JDBC type.
	 */
	public MetadataResult(Object... columns) {
		super(columns(columns), null, null);
	}

	private static ColumnMetadata[] columns(Object[] pairs) {
		// A trailing name without a type is dropped, so 5 items make 2 columns.
		ColumnMetadata[] columns = new ColumnMetadata[pairs.length / 2];
		for (int i = 0; i < columns.length; i++) {
			int type = (Integer) pairs[2 * i + 1];
			// The type must be a java.sql.Types code that JDBCType knows, or valueOf throws.
			columns[i] = new ColumnMetadata((String) pairs[2 * i], java.sql.JDBCType.valueOf(type).getName(), type);
		}
		return columns;
	}

	public void add(Object... values) {
		rows.add(values);
	}

	@Override
	public boolean moveTo(int row) {
		// The position is set even when it is out of range. The return says whether it points at a
		// row.
		current = row;
		return row >= 0 && row < rows.size();
	}

	@Override
	public boolean seekRow(int row) {
		return moveTo(row);
	}

	/**
	 * Text when text is asked for; numbers and flags as they are.
	 */
	@Override
	public Object getValue(int column, int sqlType) {
		Object value = getValue(column);
		return sqlType == java.sql.Types.VARCHAR && value != null ? value.toString() : value;
	}
}
