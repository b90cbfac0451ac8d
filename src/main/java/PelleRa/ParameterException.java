package PelleRa;

/**
 * Thrown when the parameters given to a method do not fit.
 */
public class ParameterException extends IllegalArgumentException {
	public ParameterException(String message) {
		// Unchecked, as an IllegalArgumentException, so callers need not declare it.
		super(message);
	}
}
