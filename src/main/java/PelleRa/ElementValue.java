package PelleRa;

/**
 * A named element's value in a row.
 */
class ElementValue {
	private final String name;
	private final Object value;

	/**
	 * Name and value are fixed once made.
	 */
	public ElementValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
