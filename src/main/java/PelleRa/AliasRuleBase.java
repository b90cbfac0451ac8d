package PelleRa;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A rule for a select-list function whose alias an ORDER BY item names. Where it applies, the
 * select is split in two: the inner select computes the columns the rule replaces in the function
 * (such as its nested aggregates) with the rest of the select list, over the FROM table, WHERE and
 * GROUP BY; the outer select computes the function on the inner's rows and orders them.
 */
abstract class AliasRuleBase {
	private final RewriteSession session;

	protected AliasRuleBase(RewriteSession session) {
		this.session = session;
	}

	protected abstract boolean appliesTo(RewriteSession session, FunctionCall function) throws Exception;

	protected abstract ItemList<SqlColumn> getReplacedColumns(RewriteSession session, TableReference subselect,
			FunctionCall function) throws Exception;

	protected abstract String[] getRuleNames();

	/**
	 * The outer select, whose FROM is the inner one; null when the rule applies to no function.
	 */
	public SelectStatement apply() throws Exception {
		SelectStatement select = session.getStatement();
		List<SqlColumn> ruled = new ArrayList<>();
		// A function is split out only if it has an alias, ORDER BY names that alias bare, and the
		// rule accepts it.
		for (SqlColumn column : select.getColumns())
			if (column instanceof FunctionCall && column.hasAlias() && ordersBy(select, column.getAlias())
					&& appliesTo(session, (FunctionCall) column))
				ruled.add(column);
		// Null tells the caller the statement stays as it is.
		if (ruled.isEmpty())
			return null;
		SelectStatement inner = new JsonSelect();
		inner.setTable(select.getTable());
		inner.setWhere(select.getWhere());
		// GROUP BY stays in the inner select, so the nested aggregates are computed per group
		// before the outer select reads them.
		inner.groupBy.addAll(select.groupBy);
		SelectStatement outer = new JsonSelect();
		// The inner select becomes a sub-select under a fresh alias. getReplacedColumns gets this
		// reference as their table.
		outer.setTable(new TableReference(null, null, StatementRewriter.uniqueAlias("sub"), inner));
		// The inner keeps each select-list item at its place, so its label stays; a function the rule
		// takes leaves a null there and its replaced columns go after the list, each named anew.
		Replacer replacer = new Replacer();
		for (int i = 0; i < select.getColumns().size(); i++) {
			SqlColumn column = select.getColumns().get(i);
			if (!ruled.contains(column)) {
				inner.getColumns().add(column);
				// The outer select reads each kept column by the label it has at position i in the
				// inner select.
				outer.getColumns().add(new SqlNamedColumn(QueryProcessor.label(column, i)));
				continue;
			}
			// A NULL placeholder under the function's alias keeps the later positions, and so
			// their labels, unchanged.
			inner.getColumns().add(new SqlExpressionColumn(new SqlLiteral(new SqlValue(SqlValueKind.NULL, null)),
					column.getAlias()));
			for (SqlColumn replaced : getReplacedColumns(session, outer.getTable(), (FunctionCall) column)) {
				String name = StatementRewriter.uniqueAlias("rule");
				// Keyed by identity, so only this exact column object is redirected, not an equal
				// one elsewhere.
				replacer.names.put(replaced, name);
				// A function keeps its arguments under the new name. Any other column keeps its
				// table and name and gets the new name as its alias.
				inner.getColumns().add(replaced instanceof FunctionCall
						? new FunctionCall(replaced.getName(), name, ((FunctionCall) replaced).getArguments())
						: new SqlNamedColumn(replaced.getTable(), replaced.getName(), name, null));
			}
			// The outer select computes the function again, over the inner's named columns.
			outer.getColumns().add(replacer.visitColumn(column));
		}
		// DISTINCT, ORDER BY, LIMIT and OFFSET act on the final rows, so they move outward. The
		// ORDER BY alias now names the outer function.
		outer.distinct = select.distinct;
		outer.orderBy.addAll(select.orderBy);
		outer.limit = select.limit;
		outer.offset = select.offset;
		// Only the first rule name goes into the log.
		Diagnostics.forSession(select).log(Message.of(getRuleNames()[0] + " computes " + ruled + " over " + inner),
				LogCategory.COMMENTS);
		return outer;
	}

	/**
	 * Only a bare name with no table counts, matched to the alias without regard to case.
	 */
	private static boolean ordersBy(SelectStatement select, String alias) {
		for (SelectStatement.OrderByItem item : select.orderBy)
			if (item.expression instanceof SqlNamedColumn && ((SqlNamedColumn) item.expression).getTable() == null
					&& StringUtils.equalsIgnoreCase(((SqlNamedColumn) item.expression).getName(), alias))
				return true;
		return false;
	}

	/**
	 * A copy of a function with each replaced column read from the inner select by its name; the
	 * statement's own function stays as it is.
	 */
	private static final class Replacer extends ExpressionVisitor {
		/**
		 * Keys are the very column objects that getReplacedColumns returned.
		 */
		final Map<SqlColumn, String> names = new IdentityHashMap<>();

		@Override
		protected boolean acceptsStatement(SqlStatement statement) {
			return true;
		}

		@Override
		protected SqlExpression visitExpression(SqlExpression expression) throws Exception {
			if (expression instanceof SqlExpressionGroup)
				expression = new SqlExpressionGroup(((SqlExpressionGroup) expression).getExpressions().clone());
			return super.visitExpression(expression);
		}

		@Override
		protected SqlColumn visitColumn(SqlColumn column) throws Exception {
			if (names.containsKey(column))
				return new SqlNamedColumn(names.get(column));
			// A new call with its own argument list, so rewriting the arguments leaves the
			// statement's call alone.
			if (column instanceof FunctionCall)
				column = new FunctionCall(column.getName(), column.getAlias(),
						new ArrayList<>(((FunctionCall) column).getArguments()));
			return super.visitColumn(column);
		}
	}
}
