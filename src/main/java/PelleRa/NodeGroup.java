package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that holds other nodes; its value is the list of them.
 */
class NodeGroup implements TreeNode {
	protected final List<TreeNode> nodes = new ArrayList<>();
	private Object key;

	public void add(TreeNode node) {
		nodes.add(node);
	}

	@Override
	public Object getValue() {
		return nodes;
	}

	@Override
	public void setValue(Object value) {
		// Any value replaces all the children with one ValueNode holding it.
		nodes.clear();
		nodes.add(new ValueNode(value));
	}

	@Override
	public void setKey(Object key) {
		this.key = key;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Groups compare node by node; a shorter group that agrees so far sorts first.
	 */
	@Override
	public int compareWith(TreeNode node, SortContext capabilities) {
		// A single node compares as a group of one.
		List<?> other = node instanceof NodeGroup ? ((NodeGroup) node).nodes : java.util.Collections.singletonList(node);
		for (int i = 0; i < Math.min(nodes.size(), other.size()); i++) {
			int c = nodes.get(i).compareWith((TreeNode) other.get(i), capabilities);
			if (c != 0)
				return c;
		}
		// For example, [1, 2] against [1] gives 1, so the longer group sorts last.
		return nodes.size() - other.size();
	}

	@Override
	public int getDepth() {
		int depth = 0;
		for (TreeNode n : nodes)
			depth = Math.max(depth, n.getDepth());
		// An empty group has depth 1, and each level of nesting adds one.
		return depth + 1;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}
}
