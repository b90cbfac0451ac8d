/*
 * Rewrites a statement tree in place. rewriteStatement visits the table, the columns and WHERE,
 * then either a SELECT's joins, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET, or an EXEC's
 * arguments. Each part goes through an overridable hook and whatever the hook returns is stored
 * back, so a subclass changes the tree by returning a different node. rewriteTable and
 * rewriteColumn recurse into subqueries, and rewriteExpression dispatches on the node's type to
 * the other hooks.
 */
package PelleRa;

import java.util.List;

/**
 * Walks a statement tree and lets a subclass replace its tables, columns and conditions. A
 * condition rewritten to null is left out of the statement: of AND the other side stays, an OR or
 * NOT with it goes too.
 */
abstract class SqlRewriter {

	public SqlRewriter() {
	}

	public boolean accept(ParsedQuery statement) throws Exception {
		return rewriteStatement(statement.getStatement());
	}

	public boolean rewriteStatement(SqlStatement statement) throws Exception {
		if (statement == null)
			return false;
		statement.setTable(rewriteTable(statement.getTable()));
		List<SqlColumn> columns = statement.getColumns();
		for (int i = 0; i < columns.size(); i++)
			columns.set(i, rewriteColumn(columns.get(i)));
		// WHERE is visited only when present. rewriteFilter may return null, which removes the
		// whole WHERE clause.
		if (statement.getWhere() != null)
			statement.setWhere(rewriteFilter(statement.getWhere()));
		if (statement instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement;
			for (SelectStatement.Join join : select.joins) {
				join.table = rewriteTable(join.table);
				if (join.on != null)
					join.on = rewriteFilter(join.on);
			}
			for (int i = 0; i < select.groupBy.size(); i++)
				select.groupBy.set(i, rewriteExpression(select.groupBy.get(i)));
			if (select.having != null)
				select.having = rewriteFilter(select.having);
			for (SelectStatement.OrderByItem item : select.orderBy)
				item.expression = rewriteExpression(item.expression);
			if (select.limit != null)
				select.limit = rewriteExpression(select.limit);
			if (select.offset != null)
				select.offset = rewriteExpression(select.offset);
		} else if (statement instanceof ExecStatement) {
			List<SqlExpression> args = ((ExecStatement) statement).arguments;
			for (int i = 0; i < args.size(); i++)
				args.set(i, rewriteExpression(args.get(i)));
		}
		// True means the statement was visited; only a null statement gives false.
		return true;
	}

	protected SqlCondition rewriteFilter(SqlCondition filter) throws Exception {
		if (filter instanceof SqlLogicalCondition) {
			SqlLogicalCondition logical = (SqlLogicalCondition) filter;
			SqlExpression left = rewriteExpression(logical.getLeft());
			SqlExpression right = rewriteExpression(logical.getRight());
			// With AND, the surviving side replaces the node: for a AND b with a rewritten to
			// null, the result is b. With OR, losing either side drops the whole condition. When
			// both sides are null, AND yields null too.
			if (left == null || right == null)
				return logical.getOperator() == SqlLogicalOperator.And ? (SqlCondition) (left == null ? right : left) : null;
			logical.setLeft(left);
			logical.setRight(right);
		} else if (filter instanceof SqlNotCondition) {
			SqlNotCondition not = (SqlNotCondition) filter;
			// The operand is stored back before the null test, so a NOT whose operand went away is
			// dropped as a whole.
			not.setOperand(rewriteFilter(not.getOperand()));
			return not.getOperand() == null ? null : not;
		} else if (filter instanceof SqlComparison) {
			SqlComparison comparison = (SqlComparison) filter;
			// Operands are set without a null check, so this base class never drops a comparison.
			comparison.setLeft(rewriteExpression(comparison.getLeft()));
			comparison.setRight(rewriteExpression(comparison.getRight()));
		}
		return filter;
	}

	protected SqlColumn rewriteColumn(SqlColumn column) throws Exception {
		// Arguments are replaced inside the call's own list, and the same FunctionCall is
		// returned, not a copy.
		if (column instanceof FunctionCall) {
			List<SqlExpression> args = ((FunctionCall) column).getArguments();
			for (int i = 0; i < args.size(); i++)
				args.set(i, rewriteExpression(args.get(i)));
		} else if (column instanceof SubqueryColumn) {
			rewriteStatement(((SubqueryColumn) column).getSelect());
		}
		return column;
	}

	/**
	 * The inner SELECT of a derived table is rewritten recursively, and the reference itself is
	 * kept.
	 */
	protected TableReference rewriteTable(TableReference table) throws Exception {
		if (table != null && table.getSelect() != null)
			rewriteStatement(table.getSelect());
		return table;
	}

	/**
	 * Columns go to rewriteColumn, conditions to rewriteFilter; operations and lists are walked.
	 */
	protected SqlExpression rewriteExpression(SqlExpression expression) throws Exception {
		if (expression instanceof SqlColumn)
			return rewriteColumn((SqlColumn) expression);
		if (expression instanceof SqlCondition)
			return rewriteFilter((SqlCondition) expression);
		if (expression instanceof BinaryOperation) {
			BinaryOperation op = (BinaryOperation) expression;
			// Unlike the other cases, a binary operation is rebuilt as a new node rather than
			// changed in place.
			return new BinaryOperation(rewriteExpression(op.getLeft()), op.getOperator(),
					rewriteExpression(op.getRight()));
		}
		if (expression instanceof SqlExpressionGroup) {
			SqlExpression[] items = ((SqlExpressionGroup) expression).getExpressions();
			// Items of a parenthesised list, such as IN values, are replaced inside the group's
			// own array.
			for (int i = 0; i < items.length; i++)
				items[i] = rewriteExpression(items[i]);
		}
		return expression;
	}
}
