package PelleRa;

/**
 * The type of a column as a resolve context describes it.
 */
final class ColumnTypeResolver {
	private SqlColumn column;

	/**
	 * Returns this so the column and resolve can be chained in one expression.
	 */
	public ColumnTypeResolver forColumn(SqlColumn column) {
		this.column = column;
		return this;
	}

	/**
	 * Null when the context has no such column.
	 */
	public TypeSizes resolve(ResolveContext context) {
		ColumnMetadata c = context.findColumn(column);
		if (c == null)
			return null;
		return new TypeSizes(c.getSqlType(), c.getColumnSize(), c.getPrecision(), c.getScale());
	}
}
