package PelleRa;

/**
 * A table function named in FROM with its parameters, and the columns selected from it; the call
 * is its own FROM clause and table reference.
 */
final class TableFunctionCall {
	private final ItemList<ColumnRef> columns;
	private final ItemList<Parameter> parameters;

	TableFunctionCall(ItemList<ColumnRef> columns, ItemList<Parameter> parameters) {
		this.columns = columns;
		this.parameters = parameters;
	}

	public ItemList<ColumnRef> getColumns() {
		return columns;
	}

	/**
	 * The call serves as its own FROM clause and table reference, so both getters return this
	 * object.
	 */
	public TableFunctionCall getFrom() {
		return this;
	}

	public TableFunctionCall getTableReference() {
		return this;
	}

	public ItemList<Parameter> getParameters() {
		return parameters;
	}
}
