/*
 * Decides whether an aggregate function call sits inside another function expression, and lists
 * the columns a rewrite must replace: plain column references first, then the nested aggregates.
 * Both appliesTo and getReplacedColumns walk the given function with their own fresh
 * ColumnCollector, so the two calls never share state. The collector stops at literals,
 * subqueries, column references and aggregates, and hands every other column node to the base
 * visitor.
 */
package PelleRa;

public class AliasInOrderByRule extends AliasRuleBase {
	public AliasInOrderByRule(RewriteSession session) {
		super(session);
	}

	@Override
	protected boolean appliesTo(RewriteSession session, FunctionCall function)
			throws Exception {
		ColumnCollector collector = new ColumnCollector(session);
		collector.collect(function);
		ItemList<SqlColumn> nested = collector
				.getNestedColumns();
		// The rule applies only if at least one aggregate was found beyond the first column
		// visited.
		return !nested.isEmpty();
	}

	@Override
	protected ItemList<SqlColumn> getReplacedColumns(RewriteSession session,
			TableReference subselect, FunctionCall function)
			throws Exception {
		ColumnCollector collector = new ColumnCollector(session);
		collector.collect(function);
		ItemList<SqlColumn> sub = collector.getNestedColumns();
		ItemList<SqlColumn> top = collector
				.getOutputColumns();

		ItemList<SqlColumn> result = new ItemList<SqlColumn>();
		// Column references come ahead of the nested aggregates in the returned list.
		if (!top.isEmpty()) {
			result.addAll(top);
		}
		result.addAll(sub);
		return result;
	}

	@Override
	protected String[] getRuleNames() {
		return new String[] { "ReplaceAliasInOrderBy",
				"ReplaceAliasInHaving" };
	}

	class ColumnCollector extends ExpressionVisitor {
		private final ItemList<SqlColumn> nestedColumns = new ItemList<SqlColumn>();
		private final ItemList<SqlColumn> outputColumns = new ItemList<SqlColumn>();
		private final RewriteSession session;
		/**
		 * Counts visitColumn calls and is never decremented, so a value above 1 means the node is
		 * not the first one visited.
		 */
		private int depth;

		public ColumnCollector(
				RewriteSession session) {
			this.session = session;
		}

		public void collect(FunctionCall function) throws Exception {
			// Resets the count so the root function is visited at depth 1.
			this.depth = 0;
			visitColumn((SqlColumn) function);
		}

		public ItemList<SqlColumn> getNestedColumns() {
			return this.nestedColumns;
		}

		public ItemList<SqlColumn> getOutputColumns() {
			return this.outputColumns;
		}

		@Override
		protected boolean acceptsStatement(
				SqlStatement dmlStatement) throws Exception {
			return true;
		}

		@Override
		protected SqlExpression visitExpression(
				SqlExpression expression) throws Exception {
			// Literals hold no columns, so they are returned without being walked.
			if ((expression instanceof SqlLiteral)) {
				return expression;
			}
			return super.visitExpression(expression);
		}

		@Override
		protected SqlColumn visitColumn(SqlColumn column)
				throws Exception {
			this.depth += 1;
			// Subquery columns are not descended into, so columns inside a subquery are never
			// collected.
			if ((column instanceof SubqueryColumn)) {
				return column;
			}
			if ((column instanceof FunctionCall)) {
				FunctionInfo info = StatementRewriter
						.getFunctionInfo((FunctionCall) column, this.session);
				if ((info != null) && (info.isAggregate())) {
					// Because depth only grows, any aggregate other than the root counts as
					// nested. For SUM(MAX(x)), SUM is the root at depth 1, so it is not added, and
					// it returns before its arguments are walked, which means MAX is never seen.
					if (this.depth > 1) {
						this.nestedColumns.add(column);
					}
					return column;
				}
			} else if ((column instanceof ColumnReference)) {
				// Column references are recorded and not walked further.
				this.outputColumns.add(column);
				return column;
			}
			// Non-aggregate and unknown functions, and any other column kinds, go to the base
			// visitor.
			return super.visitColumn(column);
		}
	}
}
