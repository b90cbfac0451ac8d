package PelleRa;

/**
 * An error of the framework components, with a numeric code. Unchecked: the writers throw it
 * from methods that declare nothing.
 */
public class ServiceException extends RuntimeException {
	private final int code;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ServiceException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.code = 0;
	}

	public int getCode() {
		return code;
	}
}
