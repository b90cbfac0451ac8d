package PelleRa;

/**
 * Something given the properties of the connection it serves.
 */
interface ConnectionAware {
	void setConnection(ConfigSource connection);
}
