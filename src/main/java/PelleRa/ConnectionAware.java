package PelleRa;

/**
 * A part that is handed the connection's properties.
 */
public interface ConnectionAware {
	/**
	 * The properties handed over match names ignoring case.
	 */
	void setConnection(ConfigSource connection);
}
