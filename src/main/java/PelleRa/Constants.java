package PelleRa;

/**
 * Shared constant values.
 */
public class Constants {
	/**
	 * The array has length 0, so one instance can be shared without any caller changing another's
	 * data.
	 */
	static final byte[] EMPTY_BYTES = new byte[0];

	/** The data of an empty body. */
	public static final byte[] DEFAULT_DATA = EMPTY_BYTES;
}
