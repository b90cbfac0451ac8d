package PelleRa;

/**
 * The options a statement gives for its result, as flag bits.
 */
public class ResultOptions {
	private final int flags;

	private ResultOptions(int flags) {
		this.flags = flags;
	}

	public static ResultOptions fromFlags(int flags) {
		// Keeps the bits as given; none are checked.
		return new ResultOptions(flags);
	}

	public int getFlags() {
		return flags;
	}
}
