package PelleRa;

/**
 * A prefix bound to a namespace URI on an element; used once its declaration is written.
 */
public class XmlNamespace {
	private final String prefix;
	private final String uri;
	private boolean used;

	public XmlNamespace(String prefix, String uri) {
		this.prefix = prefix == null ? "" : prefix;
		this.uri = uri == null ? "" : uri;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getUri() {
		return uri;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean matchesUri(String other) {
		return uri.equals(other == null ? "" : other);
	}
}
