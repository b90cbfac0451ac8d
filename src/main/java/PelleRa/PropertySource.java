package PelleRa;

/**
 * Another name for PropertyRequest.
 */
public class PropertySource extends PropertyRequest {
	public PropertySource(String setting) {
		// Parses "Name", "Name[i]" or "Name=value" as PropertyRequest does.
		super(setting);
	}
}
