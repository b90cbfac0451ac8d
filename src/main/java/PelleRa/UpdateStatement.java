package PelleRa;

/**
 * UPDATE table SET column = value, ... [WHERE]: the SET values are the columns' expressions.
 */
class UpdateStatement extends SqlStatement {
	@Override
	public CommandType getType() {
		return CommandType.UPDATE;
	}
}
