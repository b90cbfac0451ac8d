package PelleRa;

/**
 * The SQL the engine writes: values as literals.
 */
final class Dialect {
	private static final Dialect INSTANCE = new Dialect();

	public static Dialect instance() {
		return INSTANCE;
	}

	/**
	 * The value as a literal: NULL, a number or TRUE/FALSE as it is, anything else quoted.
	 */
	public String format(Object value) {
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		if (value instanceof Boolean)
			return ((Boolean) value) ? "TRUE" : "FALSE";
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
