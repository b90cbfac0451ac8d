package PelleRa;

/**
 * Plans a statement the driver builds: its plan is the statement itself.
 */
final class ExecutionStep {
	private final StatementContext context;

	ExecutionStep(StatementContext context, Object session, Object options, RowListener listener) {
		this.context = context;
	}

	/**
	 * The plan is the context that was passed in, unchanged.
	 */
	public StatementContext getPlan() {
		return context;
	}
}
