package PelleRa;

/**
 * Receives a signing component's messages, log lines and progress.
 */
public interface SignatureListener {
	void onMessage(int messageId, String messageText);

	void onLog(String text);

	/**
	 * Takes the same arguments SecureComponent.fireProgress receives.
	 */
	void onProgress(long messageId, int messageNumber, int subMessageNumber, boolean[] flags);
}
