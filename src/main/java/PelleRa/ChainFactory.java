package PelleRa;

/**
 * Makes composite keys.
 */
final class ChainFactory {
	private ChainFactory() {
	}

	/**
	 * An empty key with the flag, the name and default it is known by, and the positions of its key
	 * and value parts.
	 */
	static ChainBuilder create(boolean flag, String name, Object defaultValue, int[] keys, int[] values) {
		// Each call starts a new KeyChain over the given key and value positions.
		return new KeyChain(keys, values).withFlag(flag);
	}
}
