package PelleRa;

/**
 * A session as functions see it: the result of its last statement.
 */
interface ExecContext {
	/**
	 * This result is the only part of the session that functions can reach.
	 */
	QueryResult getResult();
}
