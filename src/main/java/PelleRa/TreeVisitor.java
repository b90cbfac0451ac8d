package PelleRa;

/**
 * Builds a tree of node groups from the entries of items: each entry is appended to the group of
 * its position, and each group is completed once all its entries are in.
 */
abstract class TreeVisitor {
	private final SortOrder sortOrder;
	private final SortFields sortFields;
	protected final SortContext capabilities;

	protected TreeVisitor(SortOrder sortOrder, SortFields sortFields, SortContext capabilities) {
		this.sortOrder = sortOrder;
		this.sortFields = sortFields;
		this.capabilities = capabilities;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public SortFields getSortFields() {
		return sortFields;
	}

	protected abstract NodeGroup getNode(Item list, int n, boolean leaf);

	protected abstract TreeNode appendNode(NodeGroup node, TreeNode n) throws Exception;

	protected abstract TreeNode completeNode(NodeGroup n) throws Exception;

	/**
	 * The group the visitor makes of the item's entries.
	 */
	public TreeNode visit(Item item) throws Exception {
		// The entry count is passed so the group knows its size before any entry arrives.
		NodeGroup group = getNode(item, item.count(), false);
		// Entries are appended in index order. An item with no entries still gets an empty group
		// completed.
		for (int i = 0; i < item.count(); i++)
			appendNode(group, item.getEntry(i));
		// Runs only after every append. An exception from appendNode skips it.
		return completeNode(group);
	}
}
