package PelleRa;

/**
 * What a table function is run with: its statement, the session, options and listener.
 */
final class FunctionContext {
	private final StatementContext statementContext;
	private final Object session;

	FunctionContext(StatementContext statementContext, Object session) {
		this.statementContext = statementContext;
		this.session = session;
	}

	public StatementContext getStatementContext() {
		return statementContext;
	}

	public Object getSession() {
		return session;
	}

	/**
	 * Always null: this context holds no options or listener.
	 */
	public Object getOptions() {
		return null;
	}

	public RowListener getListener() {
		return null;
	}
}
