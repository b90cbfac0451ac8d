package PelleRa;

/**
 * A cursor that cannot give a value or be closed.
 */
public class CursorException extends Exception {
	/**
	 * Takes the underlying error as its cause.
	 */
	public CursorException(String message, Throwable cause) {
		super(message, cause);
	}
}
