package PelleRa;

/**
 * A table as a plan names it: by name and alias.
 */
interface TableRef {
	String getName();

	/**
	 * May be null when the plan gives the table no alias.
	 */
	String getAlias();
}
