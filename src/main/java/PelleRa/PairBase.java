package PelleRa;

/**
 * Two objects held together, with a kind code telling what the pair stands for.
 */
public class PairBase {
	private final Object first;
	private final Object second;
	/**
	 * Zero until a subclass calls setKind; the constructor never sets it.
	 */
	private int kind;

	public PairBase(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}

	public int getKind() {
		return kind;
	}

	protected void setKind(int kind) {
		this.kind = kind;
	}
}
