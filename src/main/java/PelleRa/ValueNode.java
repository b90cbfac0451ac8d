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

	/**
	 * Nodes holding equal values are equal, so keys made of them find each other.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ValueNode && java.util.Objects.equals(((ValueNode) o).value, value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
