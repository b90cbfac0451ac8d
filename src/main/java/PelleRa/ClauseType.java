package PelleRa;

/**
 * The clause of a SELECT an expression stands in.
 */
enum ClauseType {
	/**
	 * Declared in the order these clauses take in a SELECT.
	 */
	COLUMNS, WHERE, GROUPBY, ORDERBY
}
