package PelleRa;

/**
 * Rewrites a compiled expression before it runs; the clause it stands in is known to the rules. A
 * node that is constant is evaluated once and kept as its value.
 */
class ExpressionRewriter {
	protected ClauseType currentClause;
	private final ExpressionNode root;

	public ExpressionRewriter() {
		this(null);
	}

	public ExpressionRewriter(ExpressionNode root) {
		this.root = root;
	}

	/**
	 * The compiled node of the tree, rewritten; a condition stands in WHERE, anything else in the
	 * select list.
	 */
	public ExpressionNode rewrite(SqlExpression tree) throws Exception {
		// Only the clause comes from tree; the node rewritten is the root given at construction.
		currentClause = tree instanceof SqlCondition ? ClauseType.WHERE : ClauseType.COLUMNS;
		return rewrite(root);
	}

	protected ExpressionNode rewrite(ExpressionNode value) throws Exception {
		// Only a node that is itself constant is folded; the children of a node that is not
		// constant are not visited here.
		if (value == null || !value.isConstant())
			return value;
		// Folding runs with an empty context and no row.
		ParserContext context = new ParserContext(null, null);
		return new ExpressionBuilder.Constant(value.evaluate(context, null), value.getResultType(context));
	}
}
