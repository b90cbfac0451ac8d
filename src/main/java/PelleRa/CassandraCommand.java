package PelleRa;

/**
 * A command of a Cassandra connection: the statement with the properties of the connection it
 * runs on.
 */
class CassandraCommand implements Command {
	private final ConfigSource source;
	private final CommandInfo commandInfo;

	public CassandraCommand(ConfigSource source, CommandInfo commandInfo) {
		this.source = source;
		this.commandInfo = commandInfo;
	}

	@Override
	public CommandInfo getCommandInfo() {
		return commandInfo;
	}
}
