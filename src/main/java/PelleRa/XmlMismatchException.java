package PelleRa;

/**
 * The first difference an XML or JSON comparison found, with the expected and actual values.
 */
public class XmlMismatchException extends Exception {
	public final String message;
	public final String expected;
	public final String actual;

	public XmlMismatchException(String message, String expected, String actual) {
		super(message);
		this.message = message;
		this.expected = expected;
		this.actual = actual;
	}
}
