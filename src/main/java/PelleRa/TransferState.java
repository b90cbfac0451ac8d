package PelleRa;

/**
 * Base of the transfer bookkeeping classes.
 */
abstract class TransferState {
	/**
	 * A byte count as an int; counts above Integer.MAX_VALUE give Integer.MAX_VALUE.
	 */
	protected int toIntSize(long count) {
		// Example: 5,000,000,000 gives 2,147,483,647. Smaller and negative counts pass through
		// unchanged.
		return (int) Math.min(count, Integer.MAX_VALUE);
	}
}
