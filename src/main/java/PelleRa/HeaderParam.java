package PelleRa;

/**
 * One header parameter: name, value and type (2 a JSON string, else the value is raw JSON).
 */
class HeaderParam {
	private String name;
	private String value;
	/**
	 * Defaults to 0, so unless it is set to 2 the value is raw JSON.
	 */
	private int type;

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}

	int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}
}
