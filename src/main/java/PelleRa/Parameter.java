package PelleRa;

/**
 * A value bound to a statement parameter; the name is null for a "?" parameter.
 */
public class Parameter {
	private final String name;
	private final Object value;

	public Parameter(Object value) {
		this(null, value);
	}

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The value as a value expression.
	 */
	public ValueExpr getExpression() {
		return new ValueExpr(value);
	}
}
