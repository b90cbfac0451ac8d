package PelleRa;

/**
 * The LZMA state machine: 0-6 follow a literal, 7-11 follow a match or rep.
 */
final class CoderState {
	private int value;

	void reset() {
		value = 0;
	}

	int get() {
		return value;
	}

	boolean isLiteral() {
		return value < 7;
	}

	void updateLiteral() {
		// 0 to 3 reset to 0; otherwise step back, for example 5 gives 2 and 10 gives 4.
		value = value <= 3 ? 0 : value <= 9 ? value - 3 : value - 6;
	}

	void updateMatch() {
		// After a literal state a match goes to 7, otherwise to 10.
		value = value < 7 ? 7 : 10;
	}

	void updateLongRep() {
		value = value < 7 ? 8 : 11;
	}

	void updateShortRep() {
		value = value < 7 ? 9 : 11;
	}
}
