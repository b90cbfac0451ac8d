package PelleRa;

/**
 * A session of a protocol client, under the ids it was opened with.
 */
public class ClientSession {
	/**
	 * Both ids are final, fixed when the session is opened.
	 */
	public final int metadataSessionId;
	public final int sessionId;

	public ClientSession(int metadataSessionId, int sessionId) {
		this.metadataSessionId = metadataSessionId;
		this.sessionId = sessionId;
	}
}
