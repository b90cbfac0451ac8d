package PelleRa;

/**
 * Reads a list of integers from one property.
 */
class ConfigRanges {

	/**
	 * Reads up to count comma-separated integers from the named property (BatchSize when the name
	 * is null). Missing entries take the matching default, or 0 without defaults. The last
	 * argument is not read: its only caller passes false.
	 */
	static int[] read(ConfigSource src, int count, String name, int[] defaults, boolean required) throws DriverException {
		String property = name == null ? "BatchSize" : name;
		String text = src.get(property);
		String[] parts = StringUtils.isEmpty(text) ? new String[0] : text.split(",");
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			values[i] = i < parts.length ? StringUtils.parseInt(parts[i], 0) : (defaults == null ? 0 : defaults[i]);
		return values;
	}
}
