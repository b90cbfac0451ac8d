package PelleRa;

/**
 * Another name for PropertyRequest.
 */
public class ConfigSetting extends PropertyRequest {
	/**
	 * The setting name is passed on to PropertyRequest unchanged.
	 */
	public ConfigSetting(String setting) {
		super(setting);
	}
}
