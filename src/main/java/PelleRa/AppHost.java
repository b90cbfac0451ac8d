package PelleRa;

/**
 * The application whose loop drives EventPump.
 */
interface AppHost {

	/**
	 * How EventPump drives AWT events, from the system property "EventPumpMode": 1 reads the
	 * system queue directly; any other value, the default 0, pushes a DispatchQueue on it.
	 */
	static int getEventPumpMode() {
		// Mode 0 applies when the property is not set; only 1 selects reading the queue directly.
		return StringUtils.toInt(StringUtils.getSystemProperty("EventPumpMode", null), 0);
	}

	void setEventPumpEnabled(boolean enabled);

	boolean isInteractive();

	void onEventDispatched();
}
