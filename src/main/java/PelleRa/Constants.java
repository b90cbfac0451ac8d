package PelleRa;

/**
 * Shared constant values.
 */
public class Constants {
	/** The data of an empty body. */
	public static final byte[] DEFAULT_DATA = new byte[0];
}
