package PelleRa;

/**
 * Builds driver exceptions from error descriptions.
 */
public class ExceptionFactory {

	public static DriverException create(ErrorInfo info) {
		return wrap(null, info);
	}

	public static DriverException wrap(Exception cause, ErrorInfo info) {
		return new DriverException(info.code, info.message, cause);
	}
}
