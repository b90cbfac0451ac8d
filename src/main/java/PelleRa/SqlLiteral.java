/*
 * A literal node whose value can still be replaced through setValue after parsing.
 */
package PelleRa;

/**
 * A literal in the tree.
 */
class SqlLiteral extends SqlExpression {
	private SqlValue value;

	public SqlLiteral(SqlValue value) {
		this.value = value;
	}

	public SqlValue getValue() {
		return value;
	}

	public void setValue(SqlValue value) {
		this.value = value;
	}
}
