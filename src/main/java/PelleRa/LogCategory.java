package PelleRa;

/**
 * The modules a log line belongs to.
 */
public enum LogCategory {
    /**
     * LogSink matches these names against LogModules, ignoring case.
     */
    SRCE, COMMENTS, SQL_BULK
}
