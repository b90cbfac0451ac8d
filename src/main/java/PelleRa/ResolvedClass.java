package PelleRa;

/**
 * The result of a class lookup.
 */
class ResolvedClass {
	/**
	 * The class found; null until set.
	 */
	Class type;
}
