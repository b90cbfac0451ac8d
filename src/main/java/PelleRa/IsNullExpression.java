/*
 * Function node for ISNULL: evaluation goes to the FunctionExpression base, and a non-null result
 * is converted to the data type and precision of the first argument, whose type is looked up once
 * and cached in details.
 */
package PelleRa;

import java.util.List;

public final class IsNullExpression extends FunctionExpression
{
	private TypeDetails details = null;

	public IsNullExpression(ParserContext operatorType, List<ExpressionNode> criteria) throws Exception
	{
		super(operatorType, "ISNULL", criteria);
	}

	@Override
	public Object evaluate(ParserContext context, RowCursor tuple) throws Exception
	{
		Object o = super.evaluate(context, tuple);
		if (o == null)
		{
			return(null);
		}

		TypeDetails d = this.getResultType(context);
		return(context.getConverter().convert(o, d.dataType, d.precision, null));
	}

	@Override
	public TypeDetails getResultType(ParserContext context) throws Exception
	{
		if (details == null)
		{
			details = this.getArgument(0).getResultType(context);
		}

		return(details);
	}
}
