package PelleRa;

/**
 * CAST(operand AS type).
 */
class CastExpression extends SqlExpression {
	private final SqlExpression operand;
	private final String type;

	CastExpression(SqlExpression operand, String type) {
		this.operand = operand;
		this.type = type;
	}

	public SqlExpression getOperand() {
		return operand;
	}

	public String getType() {
		return type;
	}
}
