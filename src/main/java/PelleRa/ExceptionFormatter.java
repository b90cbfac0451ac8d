package PelleRa;

/**
 * Formats an error's message with the kind of exception behind it.
 */
public class ExceptionFormatter {
	public static String format(Exception ex, ErrorInfo details) {
		// The simple class name has no package, so an error gives "Bad value
		// [NumberFormatException]".
		return details.message + " [" + ex.getClass().getSimpleName() + "]";
	}
}
