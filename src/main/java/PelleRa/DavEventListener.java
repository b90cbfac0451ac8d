package PelleRa;

/**
 * Hears DavResource's events; an owner that implements it gets each one.
 */
public interface DavEventListener {
	/**
	 * Every method does nothing by default, so a listener overrides only the events it wants to
	 * hear.
	 */
	default void fireTransfer(int callID, long bytes, String description, byte[] data) {
	}

	default void fireConnectionStatus(String text, int num, String status) {
	}

	default void fireStatus(int num, String text) {
	}

	default void fireError(int num, String text) {
	}

	default void fireHeader(String name, String value) {
	}

	default void fireServerAuthentication(String text, boolean[] accept) {
	}

	default void fireConnectionInfo(String address, int port, String text) {
	}

	default void fireLog(int level, String text, String type) {
	}

	default void fireStartTransfer(int callID) {
	}

	default void fireEndTransfer(int callID) {
	}

	default void fireMessage(int num, String text) {
	}

	default void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
	}

	default void fireProperty(String name, String value) {
	}

	/** A resource of a listing: its URI, display name, last change, length, content type and ETag. */
	default void fireDirEntry(String uri, String displayName, String lastModified, long contentLength, String contentType,
			String etag) {
	}
}
