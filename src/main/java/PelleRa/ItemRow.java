package PelleRa;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A row as an item: its values as tree nodes, one an entry.
 */
class ItemRow extends AbstractList implements Item {
	private final List<TreeNode> entries = new ArrayList<>();

	public ItemRow(Object[] values) {
		for (Object v : values)
			entries.add(new ValueNode(v));
	}

	@Override
	public Object get(int i) {
		return getEntry(i);
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public int count() {
		return entries.size();
	}

	@Override
	public TreeNode getEntry(int index) {
		return entries.get(index);
	}

	@Override
	public void addEntry(TreeNode entry) {
		entries.add(entry);
	}

	@Override
	public void removeEntry(TreeNode entry) {
		entries.remove(entry);
	}

	@Override
	public Item copy() {
		ItemRow copy = new ItemRow(new Object[0]);
		copy.appendAll(this);
		return copy;
	}

	@Override
	public void appendAll(Item other) {
		for (int i = 0; i < other.count(); i++)
			entries.add(other.getEntry(i));
	}

	@Override
	public int capacity() {
		return entries.size();
	}

	@Override
	public void truncate(int newSize) {
		while (entries.size() > newSize)
			entries.remove(entries.size() - 1);
	}
}
