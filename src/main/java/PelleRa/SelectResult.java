package PelleRa;

/**
 * What a select operation gives: the condition that stands for the sub-select (FALSE when it
 * gives no values), and the result built for a DISTINCT query.
 */
final class SelectResult {
	private final boolean fromClause;
	/**
	 * FALSE when the sub-select gives no values; otherwise the condition text.
	 */
	private final String condition;
	private final QueryScope scope;
	/**
	 * Null unless a DISTINCT result was built; SelectEngine.evaluate leaves it null.
	 */
	private final Result result;
	private final ValueSource options;

	SelectResult(boolean fromClause, String condition, QueryScope scope, Result result, ValueSource options) {
		this.fromClause = fromClause;
		this.condition = condition;
		this.scope = scope;
		this.result = result;
		this.options = options;
	}

	public boolean isFromClause() {
		return fromClause;
	}

	public String getCondition() {
		return condition;
	}

	public Result getResult() {
		return result;
	}
}
