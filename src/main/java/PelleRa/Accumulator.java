package PelleRa;

/**
 * The value an aggregate has reached over a group so far; empty until the first value.
 */
class Accumulator implements TreeNode {
	private Object value;
	private Object key;
	private boolean empty = true;

	public Accumulator() {
	}

	public Accumulator(Object value) {
		setValue(value);
	}

	public boolean isEmpty() {
		return empty;
	}

	public int compare(TreeNode node, SortContext comparator) throws Exception {
		return comparator.compare(value, node.getValue());
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
		this.empty = false;
	}

	@Override
	public void setKey(Object key) {
		this.key = key;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public int compareWith(TreeNode node, SortContext capabilities) {
		try {
			return compare(node, capabilities);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public int getCount() {
		return empty ? 0 : 1;
	}
}
