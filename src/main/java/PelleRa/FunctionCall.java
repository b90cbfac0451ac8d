package PelleRa;

import java.util.List;

/**
 * A function call, in a select list (with an optional alias) or in an expression.
 */
class FunctionCall extends SqlColumn {
	private final List<SqlExpression> arguments;

	public FunctionCall(String name, String alias, List<SqlExpression> arguments) {
		super(null, name, alias, null);
		this.arguments = arguments;
	}

	/**
	 * Without an alias, as in an expression.
	 */
	public FunctionCall(String name, List<SqlExpression> arguments) {
		this(name, null, arguments);
	}

	public List<SqlExpression> getArguments() {
		return arguments;
	}
}
