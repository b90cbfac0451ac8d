package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A connection's handle on the MessageLog of its Logfile. The logs are shared by Logfile and
 * counted; releasing the last handle of one writes out its queue and closes it. Every line has
 * the values of the secret connection properties (PASSWORD or SENSITIVE in the property table)
 * masked before it is queued.
 */
public class LogAdapter {
	private static final Hashtable<String, MessageLog> logs = new Hashtable<String, MessageLog>();
	private static final SecretMasker[] maskers = secretMaskers();
	private final MessageLog log;
	private final int level;
	private LogErrorHandler errorHandler;
	private LogEventHandler eventHandler;

	private LogAdapter(MessageLog log, int level) {
		this.log = log;
		this.level = level;
	}

	/**
	 * The logger of the connections made from the config: NullLogger without a Logfile, else a
	 * sink at the Verbosity level for the LogModules, over the log of the Logfile. A Logfile of
	 * "JAVALOG://name" logs to java.util.logging, "STDOUT" or "STDERR" to that stream, anything
	 * else to that file, rolled at MaxLogFileSize, keeping MaxLogFileCount files.
	 */
	static TraceLogger open(ConfigSource config) {
		String target = config.get("Logfile");
		// Without a Logfile nothing is opened or counted, and the connection gets no logging.
		if (StringUtils.isNullOrEmpty(target))
			return NullLogger.getInstance();
		// Verbosity defaults to 1. The first connection that opens a target fixes the shared log's
		// level, size and count.
		int verbosity = StringUtils.toInt(config.get("Verbosity"), 1);
		MessageLog messageLog;
		// Lookup, creation and acquire share one lock, so a release cannot drop the log between
		// them.
		synchronized (logs) {
			messageLog = logs.get(target);
			if (messageLog == null) {
				// Mode 1 writes to a file, 2 to a standard stream, and 4 to java.util.logging.
				int mode = 1;
				if (target.toUpperCase().startsWith("JAVALOG://"))
					mode = 4;
				else if (target.equalsIgnoreCase("STDOUT") || target.equalsIgnoreCase("STDERR"))
					mode = 2;
				messageLog = new MessageLog(target, target, mode);
				messageLog.setPath("CassandraDriver");
				messageLog.setLogLevel(verbosity);
				// The default of 100MB is 104857600 bytes.
				messageLog.setSizeLimit(parseSize(StringUtils.valueOr(config.get("MaxLogFileSize"), "100MB")));
				messageLog.setFileCount(StringUtils.toInt(config.get("MaxLogFileCount"), -1));
				logs.put(target, messageLog);
			}
			messageLog.acquire();
		}
		DelegatingLogSink sink = new DelegatingLogSink(new LogAdapter(messageLog, verbosity), "CassandraDriver");
		sink.setModules(config.get("LogModules"));
		return sink;
	}

	/**
	 * A size in bytes, with an optional unit KB, MB or GB ("10 MB"); text that is no size gives 0,
	 * no limit.
	 */
	private static long parseSize(String text) {
		String t = text.trim().toUpperCase();
		long unit = 1;
		if (t.endsWith("KB"))
			unit = 1024;
		else if (t.endsWith("MB"))
			unit = 1024 * 1024;
		else if (t.endsWith("GB"))
			unit = 1024 * 1024 * 1024;
		try {
			// "10 MB" becomes 10 × 1048576 = 10485760. "1.5GB" cannot be parsed, so it gives 0.
			return Long.parseLong(t.replaceAll("[KMG]?B$", "").trim()) * unit;
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private static SecretMasker[] secretMaskers() {
		String[] table = CassandraConnectionProperties5.instance.getPropertyDefinitions();
		List<SecretMasker> list = new ArrayList<SecretMasker>();
		// Each property takes 19 strings, with its name at 0 and its kind at 9. A short trailing
		// row is ignored.
		for (int i = 0; i + 18 < table.length; i += 19)
			if (table[i + 9].equals("PASSWORD") || table[i + 9].equals("SENSITIVE"))
				list.add(new SecretMasker(MaskType.KEY_VALUE, table[i]));
		return list.toArray(new SecretMasker[0]);
	}

	public int getLevel() {
		return level;
	}

	public void setErrorHandler(LogErrorHandler handler) {
		errorHandler = handler;
	}

	public void setEventHandler(LogEventHandler handler) {
		eventHandler = handler;
	}

	public void logError(String message) {
		// The message is masked once, so the log and the error handler both see the masked text.
		message = mask(message);
		write(0, message);
		if (errorHandler != null)
			errorHandler.onMessage(message, 0);
	}

	public void logWarning(String message) {
		log(1, message);
	}

	public void logInfo(String message) {
		log(2, message);
	}

	public void log(int lineLevel, String message) {
		write(lineLevel, mask(message));
	}

	private String mask(String message) {
		for (SecretMasker masker : maskers)
			message = masker.mask(message);
		return message;
	}

	private void write(int lineLevel, String message) {
		log.log(lineLevel, message);
		if (eventHandler != null)
			eventHandler.onMessage(message, lineLevel);
	}

	public Object getHandle() {
		return log;
	}

	/**
	 * Gives the handle back; the last one writes out the log's queue and drops the log.
	 */
	public static void releaseHandle(Object handle) {
		MessageLog messageLog = (MessageLog) handle;
		synchronized (logs) {
			// Other handles remain, so the log stays open and listed.
			if (messageLog.release() > 0)
				return;
			logs.remove(messageLog.getName());
		}
		// The flush runs outside the lock, so a slow write does not block connections opening
		// logs.
		messageLog.flush();
	}
}
