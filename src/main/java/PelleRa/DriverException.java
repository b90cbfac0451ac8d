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

	public int getErrorCode() {
		return errorCode;
	}
}
