package PelleRa;

/**
 * The kind of a parsed statement.
 */
enum CommandType {
	/**
	 * The order of the constants fixes their ordinal values, so new kinds belong at the end.
	 */
	SELECT, INSERT, UPDATE, DELETE, CREATE, DROP, EXEC, NATIVE
}
