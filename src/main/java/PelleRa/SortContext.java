package PelleRa;

/**
 * How values are ordered when rows are sorted or grouped: with the engine's comparisons, nulls
 * first, text with or without case.
 */
class SortContext {
	private final Object session;
	private final ExpressionEvaluator evaluator;
	private final boolean descending;

	public SortContext(Object session, boolean caseSensitive, boolean descending) {
		this.session = session;
		this.evaluator = new ExpressionEvaluator(null, caseSensitive);
		this.descending = descending;
	}

	public Object getSession() {
		return session;
	}

	/**
	 * Below 0 when a sorts before b, 0 when they are equal, above 0 otherwise; descending turns the
	 * order round.
	 */
	public int compare(Object a, Object b) throws Exception {
		// Negating also moves nulls to the end when descending.
		return descending ? -ascending(a, b) : ascending(a, b);
	}

	private int ascending(Object a, Object b) throws Exception {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (Boolean.TRUE.equals(evaluator.evaluate(a, b, Operator.EQUAL)))
			return 0;
		// Anything neither equal nor smaller counts as larger, so values that do not compare still
		// get an order.
		return Boolean.TRUE.equals(evaluator.evaluate(a, b, Operator.SMALLER)) ? -1 : 1;
	}
}
