/*
 * Turns offline test failures into thrown exceptions through one shared instance; mismatch and
 * exception reports are first formatted into text.
 */
package PelleRa;

/**
 * Reports offline test failures: every report throws a ValidationFailure with its text.
 */
public class Reporter {
	private static final Reporter INSTANCE = new Reporter();

	public static Reporter getInstance() {
		return INSTANCE;
	}

	public void report(String message) throws ValidationException {
		throw new ValidationFailure(message);
	}

	public void reportMismatch(String message, String expected, String actual) throws ValidationException {
		// The expected and actual values each go on their own CRLF-separated line after the
		// message.
		report(message + "\r\nExpected: " + expected + "\r\nActual: " + actual);
	}

	public void reportException(Exception ex) throws ValidationException {
		report(StringUtils.describe(ex));
	}
}
