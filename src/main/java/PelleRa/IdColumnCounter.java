/*
 * Counts, across all scanned rows, the columns named id in any case or ending in ":id" whose value
 * equals the configured column name, ignoring case.
 */
package PelleRa;

class IdColumnCounter extends AbstractTransformMapper {
	private String columnName = "";
	/**
	 * Never reset, so hasMultipleIds turns true on the second match over all rows and stays true.
	 */
	private int idCount = 0;

	public IdColumnCounter(Object sourceConnection, Object targetConnection) {
		super(sourceConnection, targetConnection);
	}

	public void setColumnName(String col) {
		this.columnName = col;
	};

	public boolean hasMultipleIds() {
		return (this.idCount > 1);
	}

	@Override
	public void scanRow(String tableName, String rowId, String rowBytes, boolean traceEnabled) {
		super.scanRow(tableName, rowId, rowBytes, traceEnabled);
		for (int n = 0; n < getColumnValues().size(); n++) {
			ColumnValue ds = getColumnValues().get(n);

			String colName = ds.getName();
			if ((TextUtils.equalsIgnoreCase("id", colName) || colName.endsWith(":id"))
					&& TextUtils.equalsIgnoreCase(this.columnName, ds.getValue())) {
				idCount++;
			}
		}
	}
}
