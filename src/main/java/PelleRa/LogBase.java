package PelleRa;

/**
 * A MessageLogger that writes the entries its subclass accepts, after the subclass has normalized
 * them, to where the subclass writes them. The tag goes in brackets ahead of the message.
 */
public abstract class LogBase implements MessageLogger {
	protected final String name;
	protected int level;

	/**
	 * The level starts at 0, so only errors pass until it is raised.
	 */
	public LogBase(Object owner, String name) {
		this.name = name;
	}

	protected abstract boolean hasSink();

	protected abstract void writeMessage(int status, String text);

	protected abstract LogEntry normalize(LogEntry log);

	public abstract boolean accepts(int status, LogEntry log);

	@Override
	public boolean isEnabled(int status) {
		return hasSink() && status <= level;
	}

	@Override
	public void log(int status, String tag, String message, Object... params) {
		String text = StringUtils.format(message, params);
		// Normalization sees the tagged text, so a subclass may rewrite the tag as well. An empty
		// tag adds no brackets.
		LogEntry entry = normalize(new LogEntry(status, StringUtils.isNullOrEmpty(tag) ? text : "[" + tag + "] " + text));
		if (accepts(status, entry))
			writeMessage(status, entry.message);
	}

	/**
	 * Drops the level to 0, so only errors are written.
	 */
	public void reset() {
		level = 0;
	}
}
