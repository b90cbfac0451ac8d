package PelleRa;

/**
 * A node of a data model: a named type with its fields, under an optional parent node.
 */
class DataNode {
	final String name;
	final DataNode parent;
	/**
	 * This node's own fields only; the parent's list is separate.
	 */
	private final NodeList<NodeField> fields = new NodeList<NodeField>();

	DataNode(String name, DataNode parent) {
		this.name = name;
		this.parent = parent;
	}

	NodeList<NodeField> fields() {
		return fields;
	}
}
