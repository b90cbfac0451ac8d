/*
 * Evaluates POWER through the inherited function evaluation, then converts a non-null result to
 * the SQL type and precision of the first argument. getResultType reads that type once and caches
 * it. When there are no arguments, or the argument reports no type, it throws an invalid POWER
 * expression error.
 */
package PelleRa;

import java.util.List;

public final class PowerFunction extends FunctionExpression {
	private TypeDetails cachedArgument;

	public PowerFunction(ParserContext parent, List<ExpressionNode> args) throws Exception {
		super(parent, "POWER", args);
	}

	@Override
	public Object evaluate(ParserContext row, RowCursor visitor) throws Exception {
		Object o = super.evaluate(row, visitor);
		if (o == null)
			return null;
		TypeDetails argType = getResultType(row);
		return row.getConverter().convert(o, argType.sqlType, argType.precision, null);
	}

	@Override
	public TypeDetails getResultType(ParserContext row) throws Exception {
		if (cachedArgument == null) {
			if (getArgumentCount() > 0)
				cachedArgument = getArgument(0).getResultType(row);
			if (cachedArgument == null)
				throw ErrorFactory.create(ErrorCategory.SQL, "Invalid {0} expression.", new Object[] { "POWER" });
		}
		return cachedArgument;
	}
}
