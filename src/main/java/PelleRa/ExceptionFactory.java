package PelleRa;

/**
 * Builds driver exceptions from error descriptions.
 */
public class ExceptionFactory {

	public static DriverException create(ErrorInfo info) {
		// The error has no cause and carries only the code and message of info.
		return wrap(null, info);
	}

	public static DriverException wrap(Exception cause, ErrorInfo info) {
		// The code and message of info are used as they are; cause may be null.
		return new DriverException(info.code, info.message, cause);
	}

	/**
	 * An error of the named function, with the arguments put into the message's placeholders.
	 */
	public static FunctionException create(String function, String message, Object[] args) {
		return new FunctionException(function, StringUtils.format(message, args));
	}

	/**
	 * An error of the given kind; the message's {0}, {1}... take the arguments.
	 */
	public static DriverException create(ErrorCategory category, String message, Object... args) {
		// The category's enum name becomes the code, so ErrorCategory.SQL gives the code "SQL".
		return new DriverException(category.name(), StringUtils.format(message, args));
	}

	/**
	 * The error as a DriverException of the given kind; a DriverException stays as it is.
	 */
	public static DriverException wrap(Exception ex, ErrorCategory category) {
		if (ex instanceof DriverException)
			return (DriverException) ex;
		// A new error gets code 0 and a message with the category first, as in "SQL: <message>".
		return new DriverException(0, category.name() + ": " + StringUtils.getMessage(ex), ex);
	}

	/**
	 * Hands a driver error on as it is; any other error becomes a driver error with it as the cause.
	 */
	public static Exception wrap(Exception ex) {
		if (ex instanceof DriverException)
			return ex;
		// A new error gets code 0 and the message of ex, with ex kept as its cause.
		return new DriverException(0, StringUtils.getMessage(ex), ex);
	}
}
