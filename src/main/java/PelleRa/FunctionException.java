package PelleRa;

/**
 * Another name for an error in evaluating a function or formatter.
 */
public class FunctionException extends EvaluationException {
	public FunctionException(String function, String message) {
		// Both are passed to EvaluationException unchanged.
		super(function, message);
	}
}
