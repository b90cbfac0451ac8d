package PelleRa;

import java.util.LinkedHashMap;

/**
 * A row's values keyed by column: each key a one-part KeyChain naming the column, each value the
 * KeyChain of its value nodes.
 */
class NodeMap extends LinkedHashMap<ChainBuilder, ChainBuilder> {
	private final int kind;
	private final NodeSource source;

	public NodeMap(int kind, NodeSource source) {
		this.kind = kind;
		this.source = source;
	}

	public ChainBuilder lookup(ChainBuilder key) {
		// Keys match by ChainBuilder equality, and null means the column is absent.
		return get(key);
	}

	/**
	 * Whether the node is one this map takes.
	 */
	public boolean matches(TreeNode node) {
		// Any non-null node is taken, and the kind and source play no part.
		return node != null;
	}
}
