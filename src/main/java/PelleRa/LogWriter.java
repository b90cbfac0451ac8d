package PelleRa;

import java.util.Vector;

/**
 * Writes the entries of a MessageLog's queue. run() takes every queued entry and ends when the
 * queue is empty; the log starts it again for the next entry. Both run() and flush() write while
 * holding the queue's monitor, so entries leave in the order they came.
 */
abstract class LogWriter implements Runnable {
	private final String path;
	protected final String target;
	private final Vector queue;

	/**
	 * @param path the name of the log's source.
	 * @param target where the lines go: a file name, "JAVALOG://name" or a stream name.
	 */
	public LogWriter(String path, String target, Vector queue) {
		this.path = path;
		this.target = target;
		this.queue = queue;
	}

	protected abstract void writeLine(int level, String msg, boolean sensitive) throws Exception;

	protected void onOpen() throws Exception {
	}

	protected void onClose() throws Exception {
	}

	public String getSourceName() {
		return path;
	}

	@Override
	public void run() {
		// Writes hold the same monitor as other flush callers, so two writers never interleave
		// entries.
		synchronized (queue) {
			flush();
		}
	}

	/**
	 * Writes what is queued; the caller holds the queue's monitor. When the target cannot be
	 * written, the queued lines are dropped, so a failing log never stops the driver.
	 */
	public void flush() {
		if (queue.isEmpty())
			return;
		try {
			onOpen();
			try {
				while (!queue.isEmpty()) {
					// Each entry is removed before it is written, so a line whose write fails is
					// lost, not retried.
					LogEntry entry = (LogEntry) queue.remove(0);
					writeLine(entry.level, entry.message, false);
				}
			} finally {
				// onClose runs even when a write fails, so the target is not left open.
				onClose();
			}
		} catch (Exception ex) {
			// Everything still queued is dropped along with the failed line.
			queue.clear();
		}
	}
}
