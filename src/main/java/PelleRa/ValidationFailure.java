package PelleRa;

/**
 * The validation failure that Reporter throws for a difference it reports.
 */
public class ValidationFailure extends ValidationException {
	public ValidationFailure(String message) {
		super(message);
	}
}
