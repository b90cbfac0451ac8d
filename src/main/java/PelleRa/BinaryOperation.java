package PelleRa;

/**
 * An arithmetic or concatenation operation: left operator right.
 */
class BinaryOperation extends SqlExpression {
	private final SqlExpression left;
	private final String operator;
	private final SqlExpression right;

	public BinaryOperation(SqlExpression left, String operator, SqlExpression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public SqlExpression getLeft() {
		return left;
	}

	public String getOperator() {
		return operator;
	}

	public SqlExpression getRight() {
		return right;
	}
}
