package PelleRa;

/**
 * Settings that can be written by name.
 */
interface SettingsSink {
	/**
	 * Each setter stores under name; remove drops one setting, clear drops all.
	 */
	void setIntValue(String name, int value) throws Exception;

	void setValue(String name, String value) throws Exception;

	void remove(String name) throws Exception;

	void clear() throws Exception;
}
