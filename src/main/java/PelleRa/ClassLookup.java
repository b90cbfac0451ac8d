package PelleRa;

/**
 * Looks a class up by its normalized name; null when there is none.
 */
interface ClassLookup {
	/**
	 * No match gives null rather than an exception.
	 */
	Class findClass(String name);
}
