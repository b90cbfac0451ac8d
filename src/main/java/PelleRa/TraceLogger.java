package PelleRa;

/**
 * Writes a log line at a level (0 errors, 1 warnings, 2 info and up) in a category. A line is
 * written only while isEnabled says so: its level is at most level() and its category is logged.
 * NullLogger is the logger that writes nothing; LogSink the one that passes lines on.
 */
public interface TraceLogger {
    /**
     * The highest level written: 0 writes errors only, and 2 adds warnings and info.
     */
    int level();

    boolean isEnabled(int level, LogCategory category);

    void log(int level, LogCategory category, LogEntry message);

    /**
     * The args fill the placeholders {0}, {1}, ... of the message.
     */
    void log(int level, LogCategory category, String message, Object... args);

    void log(int level, LogCategory category, byte[] data, int offset, int length);

    void log(int level, LogCategory category, Throwable error);
}
