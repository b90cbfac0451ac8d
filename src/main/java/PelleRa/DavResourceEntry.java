/*
 * Holds one resource of a WebDAV listing in public fields, set directly or through the full
 * constructor; only the directory flag is private and read through isDirectory.
 */
package PelleRa;

/**
 * A resource of a WebDAV listing.
 */
public class DavResourceEntry {
	public String uri = "";
	public String displayName = "";
	public String lastModified = "";
	public long contentLength = 0;
	public String contentType = "";
	public String etag = "";
	/**
	 * Set only by the full constructor; the empty constructor leaves it false.
	 */
	private boolean directory = false;

	public DavResourceEntry() {
	}

	public DavResourceEntry(String uri, String displayName, String lastModified, long contentLength, String contentType,
			String etag, boolean directory) {
		this.uri = uri;
		this.displayName = displayName;
		this.lastModified = lastModified;
		this.contentLength = contentLength;
		this.contentType = contentType;
		this.etag = etag;
		this.directory = directory;
	}

	public boolean isDirectory() {
		return directory;
	}
}
