package PelleRa;

/**
 * A select being split: what Cassandra is sent depends on the first clause it cannot run (the
 * rewrite kind), and on whether it sorts by the first ORDER BY item.
 */
final class RewriteSession {
	enum Kind {
		Where, Join, Grouping, Having, OrderBy, Offset, Limit, SubSelect, Union, SelectListItem,
		NoTableSelectListItem, Full
	}

	enum Nesting {
		NotNested, Nested
	}

	private final SelectStatement statement;
	private final Kind kind;
	private final boolean firstOrderRuns;

	RewriteSession(SelectStatement statement, Kind kind, boolean firstOrderRuns) {
		this.statement = statement;
		this.kind = kind;
		this.firstOrderRuns = firstOrderRuns;
	}

	public SelectStatement getStatement() {
		return statement;
	}

	public Dialect getDialect() {
		// Always the shared dialect instance; nothing in the statement chooses it.
		return Dialect.instance();
	}

	public Kind getRewriteKind() {
		return kind;
	}

	public boolean isFirstOrderRun() {
		return firstOrderRuns;
	}

	/**
	 * Whether the expression calls the function (named by its name) anywhere in it.
	 */
	public static Nesting getNesting(SqlExpression e, Object function) {
		boolean nested = false;
		if (e instanceof FunctionCall) {
			FunctionCall f = (FunctionCall) e;
			// The function is compared by its text, ignoring case.
			nested = f.getName().equalsIgnoreCase(String.valueOf(function));
			// A match on the call itself already makes it Nested: for abs(x) + 1 and ABS, the
			// BinaryOperation leads to the call, which matches.
			for (SqlExpression a : f.getArguments())
				nested |= getNesting(a, function) == Nesting.Nested;
		} else if (e instanceof BinaryOperation) {
			nested = getNesting(((BinaryOperation) e).getLeft(), function) == Nesting.Nested
					|| getNesting(((BinaryOperation) e).getRight(), function) == Nesting.Nested;
		} else if (e instanceof SqlComparison) {
			nested = getNesting(((SqlComparison) e).getLeft(), function) == Nesting.Nested
					|| getNesting(((SqlComparison) e).getRight(), function) == Nesting.Nested;
		}
		// Any other kind of expression counts as NotNested without being searched.
		return nested ? Nesting.Nested : Nesting.NotNested;
	}
}
