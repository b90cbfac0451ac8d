package PelleRa;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A composite key: the values a row is sorted or grouped by, compared one after the other.
 */
class KeyChain extends AbstractList implements ChainBuilder {
	private final List<TreeNode> rows = new ArrayList<>();
	private boolean sorted;
	private boolean flag;
	private final int[] keys;
	private final int[] values;

	public KeyChain() {
		this(null, null);
	}

	/**
	 * A key with the positions of its key and value parts.
	 */
	public KeyChain(int[] keys, int[] values) {
		this.keys = keys;
		this.values = values;
	}

	@Override
	public Object get(int i) {
		return getRow(i);
	}

	@Override
	public int size() {
		return rows.size();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public TreeNode getRow(int i) {
		return rows.get(i);
	}

	@Override
	public void addRow(TreeNode node) {
		rows.add(node);
	}

	/**
	 * Compares the keys part by part; a shorter key that agrees so far sorts first.
	 */
	@Override
	public int compareTo(RowList other, SortContext context) {
		for (int i = 0; i < Math.min(getRowCount(), other.getRowCount()); i++) {
			int c = getRow(i).compareWith(other.getRow(i), context);
			if (c != 0)
				return c;
		}
		return getRowCount() - other.getRowCount();
	}

	@Override
	public void setSorted(boolean b) {
		sorted = b;
	}

	@Override
	public boolean isSorted() {
		return sorted;
	}

	@Override
	public int[] getKeys() {
		return keys;
	}

	@Override
	public int[] getValues() {
		return values;
	}

	@Override
	public ChainBuilder withFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	@Override
	public Object getValue() {
		return rows.size() == 1 ? rows.get(0).getValue() : this;
	}

	@Override
	public void setValue(Object value) {
		rows.clear();
		rows.add(new ValueNode(value));
	}

	@Override
	public void setKey(Object key) {
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public int compareWith(TreeNode node, SortContext capabilities) {
		return node instanceof RowList ? compareTo((RowList) node, capabilities)
				: rows.get(0).compareWith(node, capabilities);
	}

	@Override
	public int getDepth() {
		return 1;
	}

	@Override
	public int getCount() {
		return rows.size();
	}
}
