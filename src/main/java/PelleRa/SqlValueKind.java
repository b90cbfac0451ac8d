package PelleRa;

/**
 * Kinds of literal values. CUSTOM values are written as they are, without quotes (uuid, varint,
 * counter expressions).
 */
enum SqlValueKind {
	/**
	 * CUSTOM is also the kind of every value built with a type code.
	 */
	NULL, TEXT, NUMBER, BOOLEAN, DATETIME, CUSTOM
}
