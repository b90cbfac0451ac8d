package PelleRa;

/**
 * A class resolver that names can be registered with.
 */
interface ClassResolver extends ResolverBase {
	/**
	 * A failure to register is reported as an EngineException.
	 */
	void register(String name, String factory, String url) throws EngineException;
}
