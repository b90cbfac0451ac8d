package PelleRa;

/**
 * A property of a WebDAV resource: its name, namespace and value.
 */
public class DavProperty {
	/**
	 * Fields start as empty strings, not null.
	 */
	public String name = "";
	public String namespace = "";
	public String value = "";
}
