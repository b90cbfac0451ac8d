package PelleRa;

/**
 * A checked error of the shared helpers, such as a malformed URL encoding.
 */
public class CoreException extends Exception {
	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
