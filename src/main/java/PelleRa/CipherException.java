package PelleRa;

/**
 * The AEAD adapter's name for a CryptoException.
 */
public class CipherException extends CryptoException {
	/**
	 * Keeps the cause, so callers catching CryptoException can still see it.
	 */
	public CipherException(String message, Throwable cause) {
		super(message, cause);
	}
}
