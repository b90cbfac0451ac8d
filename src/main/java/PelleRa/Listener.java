package PelleRa;

/**
 * Receives a component's messages with their level.
 */
public interface Listener {
	void onMessage(String message, int level);
}
