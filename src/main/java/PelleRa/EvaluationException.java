package PelleRa;

/**
 * An error in evaluating a function or formatter.
 */
public class EvaluationException extends DriverException {
	/**
	 * The function's name is kept apart from the message, the same way DriverException takes them.
	 */
	public EvaluationException(String function, String message) {
		super(function, message);
	}
}
