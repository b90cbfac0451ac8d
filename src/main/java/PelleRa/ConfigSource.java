package PelleRa;

/**
 * The connection's properties, read by name. Names are matched ignoring case.
 */
public interface ConfigSource {
	/**
	 * Returns the property's value as text, or null when it is not set.
	 */
	String getProperty(String name);

	default String get(String name) {
		return getProperty(name);
	}
}
