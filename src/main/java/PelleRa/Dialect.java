package PelleRa;

/**
 * The SQL the driver writes: expressions printed as its SQL text, values as literals.
 */
final class Dialect {
	private static final Dialect INSTANCE = new Dialect();
	private static final FunctionRegistry REGISTRY = new FunctionRegistry();
	private final BaseSqlWriter writer = new BaseSqlWriter(new WriterSettings(false));

	static Dialect instance() {
		return INSTANCE;
	}

	/**
	 * An expression as its SQL text; a value as a literal: NULL, a number or TRUE/FALSE as it is,
	 * anything else quoted.
	 */
	public String format(Object node) throws Exception {
		if (node instanceof SqlExpression)
			return writer.formatExpression((SqlExpression) node);
		if (node == null)
			return "NULL";
		if (node instanceof Number)
			return node.toString();
		if (node instanceof Boolean)
			return ((Boolean) node) ? "TRUE" : "FALSE";
		return "'" + node.toString().replace("'", "''") + "'";
	}

	/**
	 * The functions the statement can call.
	 */
	public FunctionRegistry getFunctionRegistry(SqlStatement statement) {
		return REGISTRY;
	}
}
