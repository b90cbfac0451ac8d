package PelleRa;

/**
 * The result columns of a statement that was run, as a resolve context: a column is found by its
 * alias or name, or is the statement's only column.
 */
final class MetadataContext implements ResolveContext {
	private final DriverConnection connection;
	private final SelectStatement statement;
	private final ColumnMetadata[] columns;

	MetadataContext(DriverConnection connection, SelectStatement statement, ColumnMetadata[] columns) {
		this.connection = connection;
		this.statement = statement;
		this.columns = columns;
	}

	@Override
	public ColumnMetadata findColumn(SqlColumn column) {
		// A one-column statement maps its column to the only result column by identity, even when
		// the names differ, as with an unaliased expression.
		if (columns.length == 1 && statement != null && statement.getColumns().size() == 1
				&& statement.getColumns().get(0) == column)
			return columns[0];
		// An alias wins over the name. For each result column the label is tried, then the name,
		// in column order.
		String name = column.hasAlias() ? column.getAlias() : column.getName();
		for (ColumnMetadata c : columns)
			if (NameMatcher.matches(c.getLabel(), name) || NameMatcher.matches(c.getName(), name))
				return c;
		return null;
	}

	@Override
	public Object getConnection() {
		return connection;
	}
}
