package PelleRa;

/**
 * The connection's properties, read by name. Names are matched ignoring case.
 */
public interface ConfigSource extends ConnectionListener {
	/**
	 * Returns the property's value as text, or null when it is not set.
	 */
	String getProperty(String name);

	default String get(String name) {
		return getProperty(name);
	}

	/**
	 * The logger of the connections made from these properties; NullLogger for a source that
	 * keeps no log.
	 */
	default TraceLogger getContext() {
		return NullLogger.getInstance();
	}
}
