/*
 * Base for rewrites that each produce a replacement SELECT. create picks the subclass from the
 * session's rewrite kind. rewrite runs doRewrite and keeps the first non-null result, logging each
 * statement it creates. Static helpers generate unique aliases, look up functions through the
 * dialect's registry, wrap a select inside an outer select over it, and collect the columns of a
 * predicate tree that can be pushed down.
 */
package PelleRa;

import java.util.List;

public abstract class StatementRewriter {
	public static String uniqueAlias(String name) {
		// One counter is shared by all callers and starts at 1000, so the first call with "t"
		// gives "t1000" and the next gives "t1001".
		return name + nameCounter++;
	}

	private final RewriteSession session;

	public StatementRewriter(RewriteSession session) {
		this.session = session;
	}

	public SelectStatement rewrite(SqlRequest statement)
			throws Exception {
		// Once a statement is cached, later calls return it whatever sql they pass. A null result
		// is not cached, so doRewrite runs again on the next call.
		if (this.cachedStatement == null) {
			this.cachedStatement = createStatement(statement);
		}

		return this.cachedStatement;
	}

	private SelectStatement createStatement(SqlRequest sql)
			throws Exception {
		SelectStatement replacement = doRewrite(this.session, sql);

		if (replacement != null) {
			Diagnostics.forSession(sql).log(Message.of("Mocking statement created by "
					+ this + " : " + replacement), LogCategory.COMMENTS);
		}

		return replacement;
	}

	public boolean isDisabledByDefault() {
		return false;
	}

	protected abstract SelectStatement doRewrite(
			RewriteSession session, SqlRequest sql)
			throws Exception;

	protected static FunctionInfo getFunctionInfo(
			FunctionCall function, RewriteSession session)
			throws Exception {
		return getFunctionRegistry(session).lookup(function, false);
	}

	protected static FunctionRegistry getFunctionRegistry(
			RewriteSession session) {
		SqlStatement cmd = session.getStatement();

		return session.getDialect().getFunctionRegistry(cmd);
	}

	static JsonSelect wrapInSubSelect(JsonSelect subselect,
			String alias, SqlExpression where) {
		// No outputs beyond the wildcard.
		return wrapInSubSelect(subselect, alias, where,
				new ItemList<SqlColumn>());
	}

	static JsonSelect wrapInSubSelect(JsonSelect subselect,
			String alias, SqlExpression where,
			ItemList<SqlColumn> outputs) {
		// The wildcard names the sub-select by its alias.
		TableReference inlineMember = new TableReference(null, null, alias, subselect);
		SqlWildcard from = new SqlWildcard(inlineMember.getAlias());

		// The wildcard is inserted into the caller's own list. With outputs [a, b] the wrapper
		// selects the wildcard over the alias, then a, then b, from the aliased sub-select.
		outputs.add(0, from);

		JsonSelect wrapper = new JsonSelect();

		wrapper.getColumns().addAll(outputs);
		wrapper.setTable(inlineMember);
		// where must be a SqlCondition or null, or the cast fails.
		wrapper.setWhere((SqlCondition) where);
		return wrapper;
	}

	static boolean collectColumns(SqlExpression predicate,
			List<Object> avoidFunctions, ItemList<SqlColumn> columns,
			RewriteSession session, boolean nested)
			throws Exception {
		// Literals and subqueries add nothing and return false.
		if ((predicate instanceof SqlLiteral)) {
			return false;
		}

		if ((predicate instanceof SubqueryColumn)) {
			return false;
		}

		// Tracks whether this node may be collected as a whole.
		boolean somethingCollected = true;
		// When the parent was not collected, this node is rejected if it is nested in relation to
		// any function in the avoid list.
		if (nested && avoidFunctions != null) {
			for (Object function : avoidFunctions) {
				if (RewriteSession.getNesting(predicate, function) != RewriteSession.Nesting.NotNested) {
					somethingCollected = false;
					break;
				}
			}
		}

		if ((predicate instanceof FunctionCall)) {
			FunctionInfo info = getFunctionInfo(
					(FunctionCall) predicate, session);

			// A function the registry does not know stops the whole collection with an SQL error.
			if (info == null) {
				throw ErrorFactory.create(ErrorCategory.SQL,
						"The function '{0}' is not supported.",
						new Object[] { ((FunctionCall) predicate)
								.getName() });
			}

			// A function that cannot be pushed down is not collected itself, but its arguments are
			// still searched.
			if (!info.canPushDown()) {
				somethingCollected = false;
			}
		}

		// A collectable column node is added whole and not descended into.
		if ((somethingCollected) && ((predicate instanceof SqlColumn))) {
			columns
					.add((SqlColumn) predicate);
			return true;
		}
		// Children get nested=true only when this node was rejected, and their return values are
		// ignored. For f(a) where f cannot be pushed down, f is skipped and a is checked against
		// the avoid list before being added.
		if ((predicate instanceof FunctionCall)) {
			for (SqlExpression expression : ((FunctionCall) predicate)
					.getArguments()) {
				collectColumns(expression, avoidFunctions,
						columns, session, !somethingCollected);
			}
		} else if ((predicate instanceof BinaryOperation)) {
			BinaryOperation arithmetic = (BinaryOperation) predicate;
			collectColumns(arithmetic.getLeft(), avoidFunctions,
					columns, session, !somethingCollected);
			collectColumns(arithmetic.getRight(), avoidFunctions,
					columns, session, !somethingCollected);
		} else if ((predicate instanceof SqlComparison)) {
			SqlComparison comparison = (SqlComparison) predicate;
			collectColumns(comparison.getLeft(), avoidFunctions,
					columns, session, !somethingCollected);
			collectColumns(comparison.getRight(), avoidFunctions,
					columns, session, !somethingCollected);
		} else if ((predicate instanceof CastExpression)) {
			CastExpression casted = (CastExpression) predicate;
			collectColumns(casted.getOperand(), avoidFunctions,
					columns, session, !somethingCollected);
		} else if ((predicate instanceof SqlExpressionGroup)) {
			SqlExpression[] expressions = ((SqlExpressionGroup) predicate)
					.getExpressions();

			for (SqlExpression expression : expressions) {
				collectColumns(expression, avoidFunctions,
						columns, session, !somethingCollected);
			}
		}

		// Can be true for a non-column node, such as a comparison, even though only its children
		// may have been added.
		return somethingCollected;
	}

	public static StatementRewriter create(
			RewriteSession session) {
		StatementRewriter result = null;

		// Kinds not listed fall back to DefaultRewriter.
		switch (session.getRewriteKind()) {
		case Where:
			result = new WhereRewriter(session);
			break;
		case Join:
			result = new JoinRewriter(session);
			break;
		case Grouping:
			result = new GroupingRewriter(session);
			break;
		case Having:
			result = new HavingRewriter(session);
			break;
		case OrderBy:
			result = new OrderByRewriter(session);
			break;
		case Offset:
			result = new OffsetRewriter(session);
			break;
		case Limit:
			result = new LimitRewriter(session);
			break;
		case SubSelect:
			result = new SubSelectRewriter(session);
			break;
		case Union:
			result = new UnionRewriter(session);
			break;
		case SelectListItem:
			result = new SelectListItemRewriter(session);
			break;
		case NoTableSelectListItem:
			result = new NoTableSelectListItemRewriter(session);
			break;
		case Full:
			result = new FullRewriter(session);
			break;
		default:
			result = new DefaultRewriter(session);
		}

		return result;
	}

	private SelectStatement cachedStatement;

	/**
	 * Seed for uniqueAlias suffixes.
	 */
	private static int nameCounter = 1000;
}
