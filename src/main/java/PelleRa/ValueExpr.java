package PelleRa;

/**
 * A value given to a statement, read as it is or as text.
 */
final class ValueExpr {
	private final Object value;

	ValueExpr(Object value) {
		this.value = value;
	}

	public ValueKind getKind() {
		return value == null ? ValueKind.NULL : ValueKind.VALUE;
	}

	public Object getValue() {
		return value;
	}

	public String asString(String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}
}
