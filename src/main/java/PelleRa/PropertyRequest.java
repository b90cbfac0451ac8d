package PelleRa;

/**
 * One named-property request as the components' config hooks take it: "Name" or "Name[index]"
 * reads the value, "Name=value" or "Name[index]=value" sets it. PropertySource, ConfigSetting and
 * PropertyAccess are other names for it, and the short getters here are theirs.
 */
public class PropertyRequest {
	private final String name;
	private final int index;
	private final String value;

	public PropertyRequest(String setting) {
		int eq = setting.indexOf('=');
		String key = eq < 0 ? setting : setting.substring(0, eq);
		value = eq < 0 ? null : setting.substring(eq + 1);
		int br = key.indexOf('[');
		if (br > 0 && key.endsWith("]")) {
			index = Integer.parseInt(key.substring(br + 1, key.length() - 1).trim());
			key = key.substring(0, br);
		} else
			index = -1;
		name = key.trim();
	}

	public String getName() {
		return name;
	}

	public boolean nameIs(String other) {
		return name.equalsIgnoreCase(other);
	}

	public boolean hasName(String other) {
		return nameIs(other);
	}

	/** A request without a value reads the property. */
	public boolean isGetter() {
		return value == null;
	}

	public boolean isGet() {
		return isGetter();
	}

	public boolean isValueMissing() {
		return isGetter();
	}

	public int getIndex() {
		return index;
	}

	public String getValue() {
		return value;
	}

	public String getStringValue() {
		return value;
	}

	public String getString() {
		return value;
	}

	public String getText() {
		return value;
	}

	public int getIntValue() {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			throw new ServiceException(201, "Invalid number for " + name + ": \"" + value + "\".");
		}
	}

	public int getInt() {
		return getIntValue();
	}

	public long getLongValue() {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException ex) {
			throw new ServiceException(201, "Invalid number for " + name + ": \"" + value + "\".");
		}
	}

	public boolean getBooleanValue() {
		return "true".equalsIgnoreCase(value.trim());
	}

	public boolean getBoolean() {
		return getBooleanValue();
	}
}
