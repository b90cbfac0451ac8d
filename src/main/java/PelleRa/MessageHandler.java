package PelleRa;

/**
 * Receives the messages and data of an exchange; by default it ignores them.
 */
interface MessageHandler {
	/**
	 * Both defaults do nothing, so an implementer overrides only what it needs.
	 */
	default void onMessage(String message) {
	}

	default void onData(byte[] data, String datatype, String extra, String context, boolean[] flags) {
	}
}
