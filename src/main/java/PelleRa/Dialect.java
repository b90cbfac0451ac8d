package PelleRa;

/**
 * The SQL the driver writes: expressions printed as its SQL text.
 */
final class Dialect {
	private static final Dialect INSTANCE = new Dialect();
	private final BaseSqlWriter writer = new BaseSqlWriter(new WriterSettings(false));

	static Dialect instance() {
		return INSTANCE;
	}

	public String format(Object node) throws Exception {
		return node instanceof SqlExpression ? writer.formatExpression((SqlExpression) node) : String.valueOf(node);
	}
}
