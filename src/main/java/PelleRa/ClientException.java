package PelleRa;

/**
 * An error of a protocol client, wrapping its cause.
 */
public class ClientException extends ServiceException {
	/**
	 * Only an Exception, not any Throwable, can be wrapped.
	 */
	public ClientException(Exception cause) {
		super(cause);
	}
}
