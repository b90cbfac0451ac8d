package PelleRa;

/**
 * The nodes of an empty value and of a missing (null) value.
 */
final class NodeConstants {
	/**
	 * These are shared nodes, so an empty value and a missing one stay distinct.
	 */
	static final TreeNode EMPTY_NODE = new ValueNode("");
	static final TreeNode NULL_NODE = new ValueNode(null);

	private NodeConstants() {
	}
}
