/*
 * Holds one comparison node. SqlRewriter.rewriteFilter replaces its two operands in place through
 * the setters, while the operator string is fixed when the node is built.
 */
package PelleRa;

/**
 * left operator right, for =, <>, <, <=, >, >=, [NOT] LIKE, [NOT] IN, IS [NOT], CONTAINS [KEY].
 */
class SqlComparison extends SqlCondition {
	private SqlExpression left;
	private final String operator;
	private SqlExpression right;

	public SqlComparison(SqlExpression left, String operator, SqlExpression right) {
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
	 * Package-private, so only code in this package, such as the rewriter, can swap the operands.
	 */
	void setLeft(SqlExpression left) {
		this.left = left;
	}

	void setRight(SqlExpression right) {
		this.right = right;
	}

	public String getOperatorName() {
		return operator;
	}
}
