/*
 * An AND or OR node. SqlRewriter.rewriteFilter rewrites both sides and either stores them back
 * here or, when a side becomes null, drops this node.
 */
package PelleRa;

/**
 * left AND right, or left OR right.
 */
class SqlLogicalCondition extends SqlCondition {
	private SqlExpression left;
	private final SqlLogicalOperator operator;
	private SqlExpression right;

	public SqlLogicalCondition(SqlExpression left, SqlLogicalOperator operator, SqlExpression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public SqlExpression getLeft() {
		return left;
	}

	public SqlExpression getRight() {
		return right;
	}

	/**
	 * Package-private, so only code in this package can swap the operands.
	 */
	void setLeft(SqlExpression left) {
		this.left = left;
	}

	void setRight(SqlExpression right) {
		this.right = right;
	}

	public SqlLogicalOperator getOperator() {
		return operator;
	}
}
