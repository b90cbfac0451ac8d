package PelleRa;

/**
 * A value of a row as a tree node: a leaf holding one value.
 */
class ValueNode implements TreeNode {
	private Object value;
	private Object key;

	public ValueNode(Object value) {
		this.value = value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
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
			return capabilities.compare(value, node.getValue());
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
		return 1;
	}
}
