/*
 * A NOT node. The rewriter drops it whenever its rewritten operand becomes null.
 */
package PelleRa;

/**
 * NOT condition.
 */
class SqlNotCondition extends SqlCondition {
	private SqlCondition operand;

	public SqlNotCondition(SqlCondition operand) {
		this.operand = operand;
	}

	public SqlCondition getOperand() {
		return operand;
	}

	void setOperand(SqlCondition operand) {
		this.operand = operand;
	}
}
