package PelleRa;

/**
 * A get or set of one named property (names match ignoring case); an indexed get picks one entry
 * of a list property.
 */
public class PropertyRequest {
	private final String name;
	private final int index;
	private final String value;
	private final boolean get;

	public PropertyRequest(String name, int index) {
		this.name = name;
		this.index = index;
		this.value = null;
		this.get = true;
	}

	public PropertyRequest(String name, String value) {
		this.name = name;
		this.index = -1;
		this.value = value;
		this.get = false;
	}

	public boolean is(String propertyName) {
		return name.equalsIgnoreCase(propertyName);
	}

	public String getName() {
		return name;
	}

	public boolean isGet() {
		return get;
	}

	public int getIndex() {
		return index;
	}

	public String getString() {
		return value;
	}

	public int getInt() {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException ex) {
			throw new ServiceException(101, "Invalid integer value for " + name + ": " + value);
		}
	}

	public boolean getBoolean() {
		return "true".equalsIgnoreCase(value.trim());
	}
}
