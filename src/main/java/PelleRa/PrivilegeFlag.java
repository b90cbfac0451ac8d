package PelleRa;

/**
 * A privilege column's Y or N.
 */
enum PrivilegeFlag {
	/**
	 * Unset privileges read as NO in PrivilegeEntry.
	 */
	YES, NO
}
