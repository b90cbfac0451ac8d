package PelleRa;

/**
 * A failed cryptographic operation: a bad key or IV size, bad padding, a refused tag.
 */
public class CryptoException extends Exception {
	public CryptoException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause.
	 */
	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
