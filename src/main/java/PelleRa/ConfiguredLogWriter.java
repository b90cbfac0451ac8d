/*
 * Sends each log line, unchanged, to the Writer or OutputStream that the options give when the log
 * opens, and flushes it on close; the level and sensitive flag are not used.
 */
package PelleRa;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Writes the lines to the output its options name, an OutputStream or a Writer.
 */
class ConfiguredLogWriter extends LogWriter {
	private final LogOptions options;
	private PrintWriter out;

	public ConfiguredLogWriter(String path, String target, Vector queue, LogOptions options) {
		super(path, target, queue);
		this.options = options;
	}

	@Override
	protected void onOpen() throws Exception {
		Object output = options.getOutput();
		// Any other output type fails this cast, and out stays null until this runs, so writeLine
		// and onClose need onOpen first.
		out = output instanceof Writer ? new PrintWriter((Writer) output) : new PrintWriter((OutputStream) output);
	}

	@Override
	protected void writeLine(int level, String msg, boolean sensitive) throws Exception {
		out.println(msg);
	}

	@Override
	protected void onClose() throws Exception {
		// Only flushes, so the output itself stays open.
		out.flush();
	}
}
