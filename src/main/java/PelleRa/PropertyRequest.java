package PelleRa;

/**
 * A get or set of one named property (names match ignoring case); an indexed get picks one entry
 * of a list property. As the components' config hooks take it: "Name" or "Name[index]" reads the
 * value, "Name=value" or "Name[index]=value" sets it. PropertySource, ConfigSetting and
 * PropertyAccess are other names for it, and the short getters here are theirs.
 */
public class PropertyRequest {
	private final String name;
	private final int index;
	private final String value;

	public PropertyRequest(String name, int index) {
		this.name = name;
		this.index = index;
		// A null value marks this request as a get.
		this.value = null;
	}

	public PropertyRequest(String name, String value) {
		this.name = name;
		// -1 means no index.
		this.index = -1;
		this.value = value;
	}

	public PropertyRequest(String setting) {
		int eq = setting.indexOf('=');
		String key = eq < 0 ? setting : setting.substring(0, eq);
		// Only the first = splits, so the value may itself hold =. "a=" sets an empty value and is
		// not a get.
		value = eq < 0 ? null : setting.substring(eq + 1);
		int br = key.indexOf('[');
		// A name must come before the bracket; "[2]" alone is kept whole as the name.
		if (br > 0 && key.endsWith("]")) {
			// Spaces inside the brackets are allowed. A non-numeric index such as "List[x]" throws
			// NumberFormatException.
			index = Integer.parseInt(key.substring(br + 1, key.length() - 1).trim());
			key = key.substring(0, br);
		} else
			index = -1;
		// The name is trimmed; the value is kept as written, spaces included.
		name = key.trim();
	}

	public String getName() {
		return name;
	}

	public boolean is(String propertyName) {
		return name.equalsIgnoreCase(propertyName);
	}

	public boolean nameIs(String other) {
		return is(other);
	}

	public boolean hasName(String other) {
		return is(other);
	}

	/** A request without a value reads the property. */
	public boolean isGet() {
		return value == null;
	}

	public boolean isGetter() {
		return isGet();
	}

	public boolean isValueMissing() {
		return isGet();
	}

	public int getIndex() {
		return index;
	}

	public String getString() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public String getStringValue() {
		return value;
	}

	public String getText() {
		return value;
	}

	public int getInt() {
		try {
			// A get's null value also lands in the catch and is reported as error 201.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException ex) {
			throw new ServiceException(201, "Invalid number for " + name + ": \"" + value + "\".");
		}
	}

	public int getIntValue() {
		return getInt();
	}

	public long getLongValue() {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException ex) {
			throw new ServiceException(201, "Invalid number for " + name + ": \"" + value + "\".");
		}
	}

	public boolean getBoolean() {
		// Only "true", in any case, is true. A null value throws NullPointerException here.
		return "true".equalsIgnoreCase(value.trim());
	}

	public boolean getBooleanValue() {
		return getBoolean();
	}
}
