package PelleRa;

/**
 * A buffer could not grow.
 */
public class BufferException extends CoreException {
	public BufferException(String message) {
		super(message);
	}
}
