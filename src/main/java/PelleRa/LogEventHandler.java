package PelleRa;

/**
 * Receives the lines a LogAdapter logs.
 */
public interface LogEventHandler extends LogListener {
}
