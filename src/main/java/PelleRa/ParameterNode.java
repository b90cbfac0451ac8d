package PelleRa;

/**
 * A parameter: "?" (no name) or "@name". The index counts the statement's parameters from 0.
 */
class ParameterNode extends SqlExpression {
	/**
	 * Null for a "?" parameter, so names must be compared null-safely.
	 */
	private final String name;
	private final int index;

	public ParameterNode(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}
}
