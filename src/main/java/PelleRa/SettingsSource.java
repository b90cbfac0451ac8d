package PelleRa;

/**
 * Settings that can be read by name.
 */
interface SettingsSource {
	/**
	 * exists tells a missing name apart from whatever getValue gives for it.
	 */
	boolean exists(String name) throws Exception;

	String getValue(String name) throws Exception;
}
