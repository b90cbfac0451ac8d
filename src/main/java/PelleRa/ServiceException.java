package PelleRa;

/**
 * An unchecked error of a library component, with a numeric code (0 when none is given).
 */
public class ServiceException extends RuntimeException {
	private final int code;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ServiceException(String message) {
		this(0, message);
	}

	public ServiceException(Throwable cause) {
		// Takes the cause's message, which may be null; a null cause throws here.
		super(cause.getMessage(), cause);
		this.code = 0;
	}

	public int getCode() {
		return code;
	}
}
