package PelleRa;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Prints the lines to the standard error stream when the target is "STDERR", else to the standard
 * output.
 */
class StreamLogWriter extends LogWriter {
	public StreamLogWriter(String path, String target, Vector queue) {
		super(path, target, queue);
	}

	@Override
	protected void writeLine(int level, String msg, boolean sensitive) throws Exception {
		// The target is compared ignoring case, so "stderr" also goes to System.err; any other or
		// null target goes to System.out.
		PrintStream out = "STDERR".equalsIgnoreCase(target) ? System.err : System.out;
		out.println(msg);
	}
}
