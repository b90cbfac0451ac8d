package PelleRa;

/**
 * An output position: an index that reset returns to 0.
 */
public class Writer {
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void reset() {
		index = 0;
	}
}
