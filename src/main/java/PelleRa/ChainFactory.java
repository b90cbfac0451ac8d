package PelleRa;

/**
 * Makes composite keys.
 */
final class ChainFactory {
	private ChainFactory() {
	}

	/**
	 * An empty key with the flag and the positions of its key and value parts. A key is known by the
	 * parts added to it, so the name and default are not kept.
	 */
	static ChainBuilder create(boolean flag, String name, Object defaultValue, int[] keys, int[] values) {
		return new KeyChain(keys, values).withFlag(flag);
	}
}
