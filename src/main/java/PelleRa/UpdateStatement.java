package PelleRa;

/**
 * UPDATE table SET column = value, ... [WHERE]: the SET values are the columns' expressions.
 */
class UpdateStatement extends ModifyStatement {
	public UpdateStatement() {
	}

	public UpdateStatement(ModifyStatement meta) {
		super(meta);
	}

	@Override
	public CommandType getType() {
		return CommandType.UPDATE;
	}
}
