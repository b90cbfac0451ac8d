package PelleRa;

/**
 * A statement prepared for a connection.
 */
public interface Command {
	CommandInfo getCommandInfo();
}
