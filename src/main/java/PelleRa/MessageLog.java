/*
 * Formats log lines and queues them in a Vector that a background writer thread drains.
 * logFormatted builds each line from the prefix and, in most modes, a timestamp and level. It
 * hands the line to the listener and, unless the mode is 3, queues it through enqueue. enqueue
 * adds the entry, lazily creates a writer chosen from the mode and pattern, restarts the daemon
 * thread when it is not alive, and wakes threads waiting on the queue, all while holding the
 * queue's monitor. The writer is created once with the path, target, size limit, file count and
 * level current at that moment, so later changes to those settings do not reach an existing
 * writer.
 */
package PelleRa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

class MessageLog {
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every log through the
	 * static field, so logFormatted formats while holding its monitor.
	 */
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	private Vector messages;
	private String name, target;
	private String[] tags;
	/**
	 * Changed only through acquire and release, which return the new count; neither is
	 * synchronized.
	 */
	private int refCount;
	/**
	 * droppedCount counts messages discarded while the queue holds 25000 or more entries.
	 */
	private long droppedCount = 0L, sizeLimit;
	private int logLevel, fileCount;
	private LogWriter writer;
	private Thread worker;
	private LogListener listener;
	private LogOptions options;
	private String prefix;
	/**
	 * Mode 3 only notifies the listener; 3 and 4 omit the timestamp. Modes 2, 4 and 5 select their
	 * own writer; other modes use a pattern or file writer.
	 */
	private int mode;
	private String path, pattern;

	public MessageLog(String logName, String logTarget, int logMode) {
		messages = new Vector();
		name = logName;
		target = logTarget;
		tags = new String[0];
		sizeLimit = 0;
		refCount = 0;
		writer = null;
		worker = null;
		mode = logMode;
	}

	public int acquire() {
		return ++refCount;
	}

	public int release() {
		return --refCount;
	}

	public void setSizeLimit(long limit) {
		sizeLimit = limit;
	}

	/**
	 * How many files a file log keeps when it rolls at the size limit; 0 or less keeps all.
	 */
	public void setFileCount(int count) {
		fileCount = count;
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public void setPath(String logPath) {
		path = logPath;
	}

	public void setListener(LogListener logListener) {
		listener = logListener;
	}

	public void setOptions(LogOptions logOptions) {
		options = logOptions;
	}

	public String getName() {
		return name;
	}

	public void setPrefix(String txt) {
		prefix = txt;
	}

	public void setTags(String ts) {
		if (!StringUtils.isNullOrEmpty(ts))
			tags = StringUtils.split(ts, ';');
		else
			tags = new String[0];
	}

	public boolean hasTarget() {
		if (StringUtils.isNullOrEmpty(target))
			return false;
		else
			return true;
	}

	public void awaitWorker() {
		// Spins until the worker thread has finished.
		if (worker != null)
			while (worker.isAlive()) {
			}
	}

	public void log(int level, String message) {
		logFormatted(level, message, null, true);
	}

	public void logFormatted(int level, String message, String[] args, boolean printLevel) {
		if (message == null)
			return;
		String s = message;
		if (args != null && args.length > 0)
			s = StringUtils.format(message, args);
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isNullOrEmpty(prefix))
			sb.append(prefix);
		// A line at level 2 reading "\n\tStarted" becomes "\n\t", then the timestamp,
		// "\t2\tStarted".
		if (!printLevel || mode == 3 || mode == 4)
			sb.append(s);
		else {
			String t;
			synchronized (timestampFormat) {
				t = timestampFormat.format(new Date());
			}
			char c;
			int i = 0;
			// Leading line breaks and tabs stay ahead of the timestamp.
			for (i = 0; i < s.length(); i++) {
				c = s.charAt(i);
				if (c == '\r' || c == '\n' || c == '\t')
					sb.append(c);
				else
					break;
			}
			sb.append(t).append("\t").append(level).append("\t").append(s.substring(i));
		}
		if (listener != null)
			listener.onMessage(sb.toString(), level);
		if (mode != 3) {
			// The size check is made outside the queue's monitor. Once there is room again, a
			// summary such as "Dropped 3 messages..." is logged at the current level before this
			// line. droppedCount is reset first, so that nested call does not report the same drop
			// again.
			if (messages.size() >= 25000)
				droppedCount++;
			else {
				if (droppedCount > 0L) {
					s = "Dropped " + droppedCount + " messages due to exceeding the maximum log messages size.";
					droppedCount = 0;
					log(level, s);
				}
				enqueue(level, sb.toString());
			}
		}
	}

	public void flush() {
		// Flushing holds the queue's monitor, so it cannot interleave with enqueue.
		if (writer != null)
			synchronized (messages) {
				writer.flush();
			}
	}

	private void enqueue(int level, String message) {
		synchronized (messages) {
			messages.add(new LogEntry(level, message));
			startWorker();
			notifyWaiters(messages);
		}
	}

	private void startWorker() {
		// The writer is chosen in this order: mode 2, mode 4, mode 5, a non-empty pattern, and
		// finally a file writer that takes the size limit, file count and level.
		if (writer == null)
			if (mode == 2)
				writer = new StreamLogWriter(path, target, messages);
			else if (mode == 4)
				writer = new JavaLogWriter(path, target, messages);
			else if (mode == 5)
				writer = new ConfiguredLogWriter(path, target, messages, options);
			else if (!StringUtils.isNullOrEmpty(pattern))
				writer = new PatternLogWriter(path, target, pattern, messages);
			else
				writer = new FileLogWriter(path, target, sizeLimit, fileCount, logLevel, messages);
		// A worker that has ended is replaced by a new thread that runs the same writer. As a
		// daemon thread, it does not keep the JVM alive.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(writer);
			worker.setDaemon(true);
			worker.start();
		}
	}

	private static void notifyWaiters(Object data) {
		// notifyAll requires the caller to hold the object's monitor; enqueue calls this inside
		// synchronized (messages).
		data.notifyAll();
	}
}
