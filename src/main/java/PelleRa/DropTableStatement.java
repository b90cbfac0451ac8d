package PelleRa;

/**
 * DROP TABLE [IF EXISTS] table.
 */
class DropTableStatement extends SqlStatement {
	/**
	 * When set, a table that does not exist is not an error.
	 */
	public boolean ifExists;

	@Override
	public CommandType getType() {
		return CommandType.DROP;
	}
}
