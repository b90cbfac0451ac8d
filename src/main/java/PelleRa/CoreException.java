package PelleRa;

/**
 * A checked error of the framework's basic classes.
 */
public class CoreException extends Exception {
	public CoreException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the chained stack trace is not lost.
	 */
	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
