package PelleRa;

/**
 * A name and its value (an XML attribute).
 */
public class ColumnValue {
	private final String name;
	private final String value;

	/**
	 * Either value may be null; nothing is checked.
	 */
	public ColumnValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
