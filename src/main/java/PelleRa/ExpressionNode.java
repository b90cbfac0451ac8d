package PelleRa;

/**
 * An expression the engine evaluates on the current row of a cursor.
 */
abstract class ExpressionNode {
	public abstract Object evaluate(ParserContext context, RowCursor row) throws Exception;

	public abstract TypeDetails getResultType(ParserContext context) throws Exception;

	/**
	 * The default false keeps a node evaluated per row rather than folded.
	 */
	public boolean isConstant() throws Exception {
		return false;
	}
}
