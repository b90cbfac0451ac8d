package PelleRa;

/**
 * A request failed the offline test's validation.
 */
public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}
}
