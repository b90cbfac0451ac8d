package PelleRa;

/**
 * A statement to run on a driver connection.
 */
final class QueryRequest {
	private final DriverConnection connection;
	private final StatementSource source;

	/**
	 * Keeps the connection and the statement source as given; neither is checked for null.
	 */
	QueryRequest(DriverConnection connection, StatementSource source) {
		this.connection = connection;
		this.source = source;
	}

	public DriverConnection getConnection() {
		return connection;
	}

	public StatementSource getSource() {
		return source;
	}
}
