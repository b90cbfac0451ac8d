package PelleRa;

/**
 * How much of a query the data store can run: all of it, or part, the rest being done by the
 * driver.
 */
public enum SupportLevel {
	/**
	 * By declaration order, Full has ordinal 0 and Partial has ordinal 1.
	 */
	Full, Partial
}
