package PelleRa;

/**
 * A named field of a DataNode.
 */
class NodeField {
	/**
	 * The name is set once, in the constructor.
	 */
	final String name;

	NodeField(String name) {
		this.name = name;
	}
}
