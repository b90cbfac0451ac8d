package PelleRa;

/**
 * Rewrites the bytes a channel receives before the command reads them.
 */
public interface DataFilter {
	/**
	 * Returns the bytes the command reads in place of those the channel received.
	 */
	byte[] apply(byte[] bytes);
}
