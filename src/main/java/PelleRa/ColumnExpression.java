package PelleRa;

/**
 * A column of the rows an expression is evaluated on, read by its index.
 */
class ColumnExpression extends ExpressionNode {
	private final String name;
	private final int index;
	private final TypeDetails type;

	public ColumnExpression(String name, int index, TypeDetails type) {
		this.name = name;
		this.index = index;
		this.type = type;
	}

	/**
	 * The column at that index of the rows, typed as it is described.
	 */
	public ColumnExpression(String name, int index, ColumnMetadata column) {
		// The SQL type fills both type slots, together with the column's precision and scale.
		this(name, index, new TypeDetails(column.getSqlType(), column.getSqlType(), column.getPrecision(),
				column.getScale()));
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public Object evaluate(ParserContext context, RowCursor row) throws Exception {
		// Reads the row by position only; the name plays no part.
		return row.getValue(index);
	}

	@Override
	public TypeDetails getResultType(ParserContext context) {
		return type;
	}
}
