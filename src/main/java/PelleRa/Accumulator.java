package PelleRa;

/**
 * The value an aggregate has reached over a group so far; empty until the first value.
 */
class Accumulator extends ValueNode {
	private boolean empty;

	public Accumulator() {
		super(null);
		this.empty = true;
	}

	/**
	 * Built with a value, it is not empty, even when that value is null.
	 */
	public Accumulator(Object value) {
		super(value);
	}

	public boolean isEmpty() {
		return empty;
	}

	public int compare(TreeNode node, SortContext comparator) throws Exception {
		return comparator.compare(getValue(), node.getValue());
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		this.empty = false;
	}

	@Override
	public int getCount() {
		// It counts at most one value: the single value it holds once set.
		return empty ? 0 : 1;
	}
}
