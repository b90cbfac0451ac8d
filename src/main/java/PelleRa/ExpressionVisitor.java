package PelleRa;

/**
 * A SqlRewriter under a visitor's names: visitExpression and visitColumn are its rewriteExpression
 * and rewriteColumn, and it walks only the statements it accepts.
 */
abstract class ExpressionVisitor extends SqlRewriter {
	protected abstract boolean acceptsStatement(SqlStatement statement) throws Exception;

	@Override
	public boolean rewriteStatement(SqlStatement statement) throws Exception {
		// A statement the visitor declines gives false and is never walked.
		return acceptsStatement(statement) && super.rewriteStatement(statement);
	}

	protected SqlExpression visitExpression(SqlExpression expression) throws Exception {
		return super.rewriteExpression(expression);
	}

	protected SqlColumn visitColumn(SqlColumn column) throws Exception {
		return super.rewriteColumn(column);
	}

	/**
	 * This method is final so subclasses override visitExpression instead. The default visit keeps
	 * SqlRewriter's behaviour.
	 */
	@Override
	protected final SqlExpression rewriteExpression(SqlExpression expression) throws Exception {
		return visitExpression(expression);
	}

	@Override
	protected final SqlColumn rewriteColumn(SqlColumn column) throws Exception {
		return visitColumn(column);
	}
}
