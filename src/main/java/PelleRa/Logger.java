package PelleRa;

/**
 * Receives a component's log lines with their level.
 */
public interface Logger {
	void log(int level, String message);
}
