/*
 * Parses an SQL expression tree into a node, then returns what an ExpressionRewriter over that
 * node makes of the same tree.
 */
package PelleRa;

public class ExpressionCompiler extends ExpressionBuilder {
	public ExpressionCompiler(ConfigSource configSource) {
		super(configSource);
	}

	public ExpressionNode compile(SqlExpression tree) throws Exception {
		ExpressionNode node = parse(tree);
		return new ExpressionRewriter(node).rewrite(tree);
	}
}
