package PelleRa;

/**
 * Text that cannot be split into its parts.
 */
public class TokenizeException extends Exception {
	/**
	 * The message says what failed to split.
	 */
	public TokenizeException(String message) {
		super(message);
	}
}
