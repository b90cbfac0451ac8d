package PelleRa;

/**
 * A legal size in bits: min to max in steps of step (step 0 allows min alone).
 */
public class SizeRange {
	final int min;
	final int max;
	final int step;

	public SizeRange(int min, int max, int step) {
		this.min = min;
		this.max = max;
		this.step = step;
	}

	boolean allows(int bits) {
		if (bits < min || bits > max)
			return false;
		// E.g. min 128, max 256, step 64 allows 128, 192 and 256.
		return step == 0 ? bits == min : (bits - min) % step == 0;
	}
}
