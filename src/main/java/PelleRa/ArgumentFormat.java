package PelleRa;

/**
 * How the names of custom function columns are written and split into arguments: the pattern a
 * name matches, the delimiter between arguments, and whether arguments are split raw (no quotes).
 */
interface ArgumentFormat {
	boolean matches(String name);

	String getDelimiter();

	/**
	 * When true, arguments are split at the delimiter with no quote handling.
	 */
	boolean isRaw();
}
