package PelleRa;

/**
 * The connection a plan runs on, from which its query blocks load their rows.
 */
final class ExecState implements RowContext {
	private final DataConnection connection;
	private final ConnectionSettings settings;

	/**
	 * Both values are kept exactly as given; neither is checked here.
	 */
	ExecState(DataConnection connection, ConnectionSettings settings) {
		this.connection = connection;
		this.settings = settings;
	}

	public DataConnection getConnection() {
		return connection;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
