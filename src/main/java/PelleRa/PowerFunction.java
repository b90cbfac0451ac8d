package PelleRa;

import java.util.List;

public final class PowerFunction extends FunctionCall {
	private TypeSizes cachedArgument;

	public PowerFunction(ParseContext parent, List<Expression> args) {
		super(parent, "POWER", args);
	}

	@Override
	public Object evaluate(EvaluationContext row, RowContext visitor) throws Exception {
		Object o = super.evaluate(row, visitor);
		if (o == null)
			return null;
		// The result is converted to the type and size of the first argument.
		TypeSizes argType = getResultType(row);
		return row.getConverter().convert(o, argType.type, argType.size, null);
	}

	@Override
	public TypeSizes getResultType(EvaluationContext row) throws Exception {
		// The type is computed once from the first argument and reused afterwards; having no
		// arguments, or an argument with no type, is an error.
		if (cachedArgument == null) {
			if (getArgumentCount() > 0)
				cachedArgument = getArgument(0).getResultType(row);
			if (cachedArgument == null)
				throw ErrorFactory.create(ErrorCategory.SQL, "Invalid {0} expression.", new Object[] { "POWER" });
		}
		return cachedArgument;
	}
}
