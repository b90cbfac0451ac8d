package PelleRa;

/**
 * The statements of a request: a statement and how many times it is run.
 */
final class StatementSource {
	private final StatementContext context;
	private final int count;

	StatementSource(StatementContext context, int count) {
		this.context = context;
		// The count is stored as given; zero or a negative count is not refused here.
		this.count = count;
	}

	public StatementContext getContext() {
		return context;
	}

	public int getCount() {
		return count;
	}
}
