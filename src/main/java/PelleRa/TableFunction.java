/*
 * Subclasses hold the connection they are built with, get a FunctionContext through setContext,
 * and produce their table in fetchBlock. execSp turns an EXEC statement into a call of
 * ExecSpTableFunction: it builds the parameter list, selects every column, sets the context, then
 * fetches the result.
 */
package PelleRa;

/**
 * A function that gives a table, selected from in FROM; fetchBlock runs it.
 */
abstract class TableFunction {
	protected final Connection connection;
	protected FunctionContext context;
	protected BindingList bindings;

	protected TableFunction(Connection connection) {
		this.connection = connection;
	}

	public void setContext(FunctionContext context) {
		this.context = context;
	}

	public abstract ResultTable fetchBlock(int nFetches) throws Exception;

	/**
	 * EXEC procedure arguments as ExecSP('procedure', arguments): every column of its result,
	 * procedure metadata asked first (fetch 2).
	 */
	static ResultTable execSp(Connection connection, ExecStatement exec, java.util.List<Object> values, Object session)
			throws Exception {
		ItemList<Parameter> parameters = new ItemList<Parameter>();
		TableReference procedure = exec.getTable();
		// The first parameter is the procedure name, written "keyspace.name" when a keyspace is
		// given and the bare name otherwise.
		parameters.add(new Parameter(procedure.getKeyspace() == null ? procedure.getName()
				: procedure.getKeyspace() + "." + procedure.getName()));
		ExpressionCompiler compiler = new ExpressionCompiler(null);
		compiler.setParameters(values);
		// Each argument is compiled with the bound values, so its placeholders resolve, then
		// evaluated in the session. Its value follows the name in the list.
		for (SqlExpression argument : exec.arguments)
			parameters.add(new Parameter(compiler.compile(argument).evaluate(new ParserContext(session, null), null)));
		ItemList<ColumnRef> columns = new ItemList<ColumnRef>();
		columns.add(new WildcardRef());
		ExecSpTableFunction function = new ExecSpTableFunction(connection);
		// The context is set before fetchBlock runs, and it carries the statement text, the CALL
		// type and the call.
		function.setContext(new FunctionContext(new StatementContext(exec.text, null, StatementType.CALL,
				new TableFunctionCall(columns, parameters)), session));
		return function.fetchBlock(2);
	}
}
