package PelleRa;

import java.util.List;

/**
 * A call of a function the engine computes: the arguments are evaluated on the row and handed to
 * the function the registry holds under the name.
 */
class FunctionExpression extends ExpressionNode {
	private final String name;
	private final List<ExpressionNode> arguments;
	private final SqlFunction function;

	public FunctionExpression(ParserContext parent, String name, List<ExpressionNode> arguments) throws Exception {
		this.name = name;
		this.arguments = arguments;
		// Looked up when the expression is built, so an unknown name fails at parse time, not on
		// each row.
		this.function = FunctionRegistry.lookup(name);
		if (function == null)
			throw ErrorFactory.create(ErrorCategory.SQL, "Unknown function {0}.", name);
		// The argument count is checked once here rather than on each evaluation.
		function.checkArguments(arguments.size());
	}

	@Override
	public Object evaluate(ParserContext context, RowCursor row) throws Exception {
		Object[] values = new Object[arguments.size()];
		// Every argument is evaluated, in order, before the call, and null values are passed on.
		for (int i = 0; i < values.length; i++)
			values[i] = arguments.get(i).evaluate(context, row);
		return function.evaluate(context, values);
	}

	@Override
	public TypeDetails getResultType(ParserContext context) throws Exception {
		int type = function.getReturnType();
		// -99 means the result takes the type of the first argument, as ISNULL registers.
		return type == -99 ? getArgument(0).getResultType(context) : new TypeDetails(type, type, 0, 0);
	}

	public String getName() {
		return name;
	}

	public int getArgumentCount() {
		return arguments.size();
	}

	public ExpressionNode getArgument(int index) {
		return arguments.get(index);
	}
}
