package PelleRa;

/**
 * Defines an interface for logging messages.
 */

public interface MessageLogger {
	/**
	 * params supply values for the message; isEnabled lets callers skip building costly messages.
	 */
	void log(int level, String tag, String message, Object... params);
	boolean isEnabled(int level);
}
