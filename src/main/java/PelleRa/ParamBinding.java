package PelleRa;

/**
 * A value bound to a procedure call's parameter, by its position as text ("1", "2"...).
 */
final class ParamBinding {
	private final String name;
	private final Object value;
	/**
	 * Null until applySettings is called; the constructor leaves it unset.
	 */
	private ConnectionSettings settings;

	ParamBinding(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * The settings the value is written with.
	 */
	public void applySettings(ConnectionSettings settings) {
		// Replaces any settings given before; only the last call counts.
		this.settings = settings;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
