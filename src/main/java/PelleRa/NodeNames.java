package PelleRa;

/**
 * Names of data model nodes.
 */
class NodeNames {

	/**
	 * The names from the root node down to this one, joined by '/'.
	 */
	static String pathOf(DataNode node) {
		// The root has no parent. For example, root "db" with child "t" gives "db/t".
		return node.parent == null ? node.name : pathOf(node.parent) + "/" + node.name;
	}
}
