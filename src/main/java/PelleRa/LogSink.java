package PelleRa;

import java.util.Vector;

/**
 * A logger with a name and a level (Verbosity) that passes the lines it takes on to where a
 * subclass writes them. A line is taken when its level is at most the sink's level and its
 * category is one of the sink's modules (all of them when none are named).
 */
public abstract class LogSink implements TraceLogger {
	protected final String name;
	protected int level;
	protected Vector<LogListener> handlers = new Vector<LogListener>();
	private String[] modules = new String[0];

	public LogSink(String name) {
		this.name = name;
		// The level defaults to 1 until a subclass or caller changes it.
		this.level = 1;
	}

	/**
	 * The modules to log, a semicolon-separated list of category names (LogModules).
	 */
	public void setModules(String list) {
		// Names are trimmed and matched ignoring case, so "SRCE; sql_bulk" selects two categories.
		modules = StringUtils.isNullOrEmpty(list) ? new String[0] : StringUtils.split(list, ';');
	}

	@Override
	public int level() {
		return level;
	}

	@Override
	public boolean isEnabled(int lineLevel, LogCategory category) {
		// A sink that is not delegating takes nothing, whatever the level.
		if (lineLevel > level || !isDelegating())
			return false;
		for (String module : modules)
			if (module.trim().equalsIgnoreCase(category.name()))
				return true;
		// An empty list takes every category. A list that names no existing category takes
		// nothing.
		return modules.length == 0;
	}

	@Override
	public void log(int lineLevel, LogCategory category, LogEntry message) {
		log(lineLevel, category, message.message);
	}

	@Override
	public void log(int lineLevel, LogCategory category, String message, Object... args) {
		// Without arguments the message is passed on unformatted.
		if (isEnabled(lineLevel, category))
			logWithLevel(lineLevel, args.length > 0 ? StringUtils.format(message, args) : message);
	}

	@Override
	public void log(int lineLevel, LogCategory category, byte[] data, int offset, int length) {
		// Only the slice from offset to offset+length is written, as hex.
		if (isEnabled(lineLevel, category))
			logWithLevel(lineLevel, StringUtils.toHex(java.util.Arrays.copyOfRange(data, offset, offset + length)));
	}

	@Override
	public void log(int lineLevel, LogCategory category, Throwable error) {
		log(lineLevel, category, String.valueOf(error));
	}

	/**
	 * Writes the text as it is, at the sink's level.
	 */
	public void write(String text) {
		if (isDelegating())
			logWithLevel(level, text);
	}

	/**
	 * Tells the sink's handlers of a warning.
	 */
	public void logWarning(String message) {
		// Warnings go only to the handlers, not through logWithLevel.
		for (LogListener handler : handlers)
			handler.onMessage(message, 1);
	}

	protected abstract void logWithLevel(int lineLevel, String message);

	protected abstract boolean isDelegating();

	/**
	 * The options, or empty ones when there are none.
	 */
	protected LogOptions applyDefaults(LogOptions oldOptions) {
		return oldOptions != null ? oldOptions : new LogOptions(null);
	}
}
