/*
 * Resolves and caches the type sizes of a subquery's output, but only when the subquery selects
 * exactly one column. If the resolve context cannot find that column, a clone of the subquery is
 * run with its WHERE clause removed, and the column is resolved against the metadata returned.
 */
package PelleRa;

public final class CachingStatementStep extends RewriteStep {
	public CachingStatementStep(SubqueryColumn ast) {
		super(ast);
	}

	@Override
	public TypeSizes getTypeSizes(ResolveContext context)
			throws Exception {

		// With more or fewer than one column nothing is cached, so every call tries again and
		// returns null.
		if (this.cachedResult == null) {

			SelectStatement statement = subquery.getSelect();

			ItemList columns = statement
					.getColumns();
			if (columns.size() == 1) {
				SqlColumn column = (SqlColumn) columns
						.get(0);
				if (context.findColumn(column) == null) {
					DriverConnection driverInfo = (DriverConnection) context.getConnection();
					ColumnMetadata[] columnMetadata = executeWithoutCache(
							statement, driverInfo);
					context = new MetadataContext(driverInfo, statement,
							columnMetadata);
				}

				this.cachedResult = new ColumnTypeResolver().forColumn(column)
						.resolve(context);
			}
		}
		return this.cachedResult;
	}

	private static ColumnMetadata[] executeWithoutCache(
			SelectStatement statement, DriverConnection driverInfo)
			throws Exception {
		SelectStatement noCacheStatement = (SelectStatement) statement
				.clone();
		// The WHERE is cleared on the clone, not on the subquery's own statement object.
		noCacheStatement.setWhere(null);
		ColumnMetadata[] columnMetadata;
		QueryResult result = null;
		try {
			result = driverInfo.getExecutor().execute(
					new QueryRequest(driverInfo, new StatementSource(
							new StatementContext(noCacheStatement), 1)),
					null, 2);

			columnMetadata = result.getColumnMetadata();
		} finally {
			// The result is closed even if reading its metadata throws.
			if (result != null) {
				result.close();
			}
		}
		return columnMetadata;
	}
}
