package PelleRa;

/**
 * Receives each line of a log with its level.
 */
public interface LogListener {
	/**
	 * The level follows LogAdapter's scale: 0 is an error, 1 a warning, 2 information.
	 */
	void onMessage(String message, int level);
}
