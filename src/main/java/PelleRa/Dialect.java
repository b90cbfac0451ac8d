package PelleRa;

/**
 * The SQL the driver writes: expressions printed as its SQL text, values as literals.
 */
final class Dialect {
	private static final Dialect INSTANCE = new Dialect();
	/**
	 * One registry shared by every statement.
	 */
	private static final FunctionRegistry REGISTRY = new FunctionRegistry();
	private final BaseSqlWriter writer = new BaseSqlWriter(new WriterSettings(false));

	static Dialect instance() {
		return INSTANCE;
	}

	/**
	 * An expression as its SQL text; a value as the literal CQL reads (QueryHelper.toLiteral).
	 */
	public String format(Object node) throws Exception {
		if (node instanceof SqlExpression)
			return writer.formatExpression((SqlExpression) node);
		return QueryHelper.toLiteral(node);
	}

	/**
	 * The functions the statement can call.
	 */
	public FunctionRegistry getFunctionRegistry(SqlStatement statement) {
		// The statement does not change the result; every call gets the same registry.
		return REGISTRY;
	}
}
