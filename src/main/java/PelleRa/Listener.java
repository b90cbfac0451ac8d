package PelleRa;

/**
 * Receives messages with their type (2 information, 3 error); E names the events it listens to.
 */
public interface Listener<E> {
	void onMessage(String message, int messageType);
}
