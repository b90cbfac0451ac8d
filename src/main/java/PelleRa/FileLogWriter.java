package PelleRa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Appends the lines of the levels up to its level to the target file. When a line would take the
 * file past the size limit (0: none), the file is renamed with the date and time appended to its
 * name, and a new file is begun; of the renamed files the oldest are deleted so that, with the new
 * one, no more than the file count are kept (0 or less: all are kept).
 */
class FileLogWriter extends LogWriter {
	private final long sizeLimit;
	private final int fileCount, level;
	private Writer out;
	private long size;

	/**
	 * Default access: the file is at the target path, and rolled files go into its directory.
	 */
	public FileLogWriter(String path, String target, long sizeLimit, int fileCount, int level, Vector queue) {
		super(path, target, queue);
		this.sizeLimit = sizeLimit;
		this.fileCount = fileCount;
		this.level = level;
	}

	@Override
	protected void onOpen() throws Exception {
		File file = new File(target);
		// Counting starts from the existing file's length, since lines are appended to it.
		size = file.length();
		out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
	}

	@Override
	protected void writeLine(int lineLevel, String msg, boolean sensitive) throws Exception {
		if (lineLevel > level)
			return;
		String line = msg + StringUtils.LINE_SEPARATOR;
		// Measured in UTF-8 bytes, the encoding the writer uses, so size tracks the file's length.
		long length = line.getBytes(StandardCharsets.UTF_8).length;
		// The size > 0 test lets a line longer than the limit go into an empty file instead of
		// rolling on every line.
		if (sizeLimit > 0 && size > 0 && size + length > sizeLimit) {
			// Closing first flushes the writer, so the renamed file holds every line; onOpen then
			// starts a new file at the target.
			onClose();
			roll();
			onOpen();
		}
		out.write(line);
		size += length;
	}

	@Override
	protected void onClose() throws Exception {
		if (out != null)
			out.close();
		out = null;
	}

	/**
	 * Renames the full file to its name with "_yyyyMMdd_HHmmssSSS" (and a count if that is taken)
	 * before the extension.
	 */
	private void roll() {
		File file = new File(target);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// With dot > 0, a name such as ".log" has no extension, so the stamp goes at its end.
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		String stamp = base + "_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
		File dir = file.getAbsoluteFile().getParentFile();
		File rolled = new File(dir, stamp + ext);
		// Rolls within the same millisecond get _1, _2 and so on.
		for (int i = 1; rolled.exists(); i++)
			rolled = new File(dir, stamp + "_" + i + ext);
		file.renameTo(rolled);
		if (fileCount <= 0)
			return;
		// Fixed-width stamps make name order time order, so the sort puts the oldest first.
		String pattern = StringUtils.regexEscape(base) + "_\\d{8}_\\d{9}(_\\d+)?" + StringUtils.regexEscape(ext);
		File[] old = dir.listFiles((d, n) -> n.matches(pattern));
		Arrays.sort(old);
		// Keeps fileCount - 1 rolled files, which with the current one makes fileCount: for a
		// count of 5, 4 rolled plus the current.
		for (int i = 0; i < old.length - (fileCount - 1); i++)
			old[i].delete();
	}
}
