package PelleRa;

/**
 * The offline test asks for a response that ends before its announced length.
 */
public class IncompleteResponseException extends ValidationException {
	public IncompleteResponseException(String message) {
		super(message);
	}
}
