package PelleRa;

/**
 * Writes a log line at a level (0 errors, 1 warnings, 2 info and up) in a category.
 */
public interface TraceLogger {
    void log(int level, LogCategory category, String message);
}
