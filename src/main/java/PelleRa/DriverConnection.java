package PelleRa;

/**
 * A data connection with the engine that runs selects on it; it runs requests itself.
 */
final class DriverConnection {
	private final QueryProcessor processor;
	private final DataConnection data;
	private final ConnectionSettings settings;

	DriverConnection(QueryProcessor processor, DataConnection data, ConnectionSettings settings) {
		this.processor = processor;
		this.data = data;
		this.settings = settings;
	}

	/**
	 * The connection runs requests itself, so it is its own executor.
	 */
	public DriverConnection getExecutor() {
		return this;
	}

	/**
	 * Runs the request's select through the engine; with option 2 (metadata only), for its first
	 * row at most.
	 */
	public QueryResult execute(QueryRequest request, Object parameters, int options) throws Exception {
		SelectStatement select = (SelectStatement) request.getSource().getContext().getSqlStatement();
		// Set on the statement object the context holds, so the limit remains after this call.
		if ((options & 2) != 0)
			select.limit = new SqlLiteral(new SqlValue(SqlValueKind.NUMBER, "1"));
		return processor.execute(data, QueryProcessor.pushDownCommand(data, settings, select), null);
	}
}
