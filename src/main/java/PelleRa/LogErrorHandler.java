package PelleRa;

/**
 * Receives the errors a LogAdapter logs.
 */
public interface LogErrorHandler extends LogListener {
}
