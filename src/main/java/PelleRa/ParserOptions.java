package PelleRa;

/**
 * Settings for a parse; the connection's settings when there is a connection.
 */
class ParserOptions {
	/**
	 * Package-visible and final, and read directly without a getter.
	 */
	final ConfigSource config;

	public ParserOptions(ConfigSource config) {
		this.config = config;
	}
}
