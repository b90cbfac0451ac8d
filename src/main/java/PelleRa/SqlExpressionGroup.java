package PelleRa;

/**
 * A parenthesised list of expressions, such as the values of IN.
 */
class SqlExpressionGroup extends SqlExpression {
	private final SqlExpression[] expressions;

	public SqlExpressionGroup(SqlExpression[] expressions) {
		// The array is held as given, and a rewriter replaces its items in place.
		this.expressions = expressions;
	}

	public SqlExpression[] getExpressions() {
		return expressions;
	}
}
