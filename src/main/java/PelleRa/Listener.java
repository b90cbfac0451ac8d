package PelleRa;

/**
 * Receives messages with their type (2 information, 3 error).
 */
public interface Listener {
	void onMessage(String message, int messageType);
}
