package PelleRa;

/**
 * Finds the class for a name; null when it does not know the name.
 */
interface ResolverBase {
	/**
	 * type narrows the lookup. A null result means the name is unknown, not an error.
	 */
	ResolvedClass resolveClass(String className, int type) throws EngineException;
}
