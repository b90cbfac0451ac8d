package PelleRa;

/**
 * DELETE [columns] FROM table [WHERE].
 */
class DeleteStatement extends SqlStatement {
	@Override
	public CommandType getType() {
		// Reports DELETE whether or not columns or a WHERE are given.
		return CommandType.DELETE;
	}
}
