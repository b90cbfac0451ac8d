package PelleRa;

/**
 * One log line with its level, as a MessageLog queues it for its writer.
 */
public class LogEntry {
	/**
	 * An entry is immutable, so it can be queued and written on another thread unchanged.
	 */
	public final int level;
	public final String message;

	public LogEntry(int level, String message) {
		this.level = level;
		this.message = message;
	}
}
