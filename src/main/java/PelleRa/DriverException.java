package PelleRa;

/**
 * A driver error with a numeric code.
 */
public class DriverException extends Exception {
	private final int errorCode;

	public DriverException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * An error raised by a named function or part, given as the message's prefix.
	 */
	public DriverException(String source, String message) {
		// Code 0 and no cause; the message reads "source: message".
		this(0, source + ": " + message, null);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
