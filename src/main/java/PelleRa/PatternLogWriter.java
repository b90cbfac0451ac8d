package PelleRa;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Appends the lines to the target file with today's date, in the pattern's SimpleDateFormat,
 * before its extension: one file a day for "yyyyMMdd".
 */
class PatternLogWriter extends FileLogWriter {
	public PatternLogWriter(String path, String target, String pattern, Vector queue) {
		super(path, dated(target, pattern), 0, 0, Integer.MAX_VALUE, queue);
	}

	private static String dated(String target, String pattern) {
		// A dot before the last separator belongs to a directory, not an extension. For example,
		// "logs.d/app" gets the date at its end.
		int dot = target.lastIndexOf('.') > target.lastIndexOf(File.separatorChar) ? target.lastIndexOf('.') : -1;
		String date = "_" + new SimpleDateFormat(pattern).format(new Date());
		// A leading dot (dot 0) is not an extension either. For example, "app.log" becomes
		// "app_<date>.log".
		return dot > 0 ? target.substring(0, dot) + date + target.substring(dot) : target + date;
	}
}
