package PelleRa;

/**
 * Another name for PropertyRequest.
 */
public class PropertyAccess extends PropertyRequest {
	public PropertyAccess(String setting) {
		// Parses "Name", "Name[i]" or "Name=value" as PropertyRequest does.
		super(setting);
	}
}
