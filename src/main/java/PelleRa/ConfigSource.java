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
	 * The logger of the connections made from these properties; null when nothing is logged.
	 */
	default TraceLogger getContext() {
		return null;
	}

	/**
	 * The columns of a table. A source without schema access has none to give.
	 */
	default ColumnMetadata[] getColumns(String catalog, String schema, String table) throws Exception {
		throw Messages.metadataError("The columns of table {0} are not available from this connection.", table);
	}

	/**
	 * The catalog the source's schemas are listed under; null when it names none.
	 */
	default String getCatalog() {
		return null;
	}

	/**
	 * The settings read from these properties; null until a connection has read them.
	 */
	default ConnectionSettings getSettings() {
		return null;
	}
}
