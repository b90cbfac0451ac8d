/*
 * Builds a tree whose groups are kept only if the first non-leaf node visited has a depth code of
 * a list, map, set or other collection kind. After that one check, matched never changes, so
 * either the later nodes are added or none are. Missing groups are created as SortedNodeGroup, and
 * each completed group is sorted by the visitor's sort order and fields.
 */
package PelleRa;

public class ConditionalTreeVisitor extends TreeVisitor
{
	private boolean matched = false;
	private boolean firstItem = true;

	public ConditionalTreeVisitor(SortOrder sortOrder, SortFields sortFields, SortContext capabilities)
	{
		super(sortOrder, sortFields, capabilities);
	}

	@Override
	protected NodeGroup getNode(Item list, int n, boolean leaf)
	{
		if (list.size() <= n)
		{
			return(new SortedNodeGroup());
		}

		return((NodeGroup)list.getEntry(n));
	}

	@Override
	protected TreeNode appendNode(NodeGroup node, TreeNode n) throws Exception
	{
		// Leaves seen before the first non-leaf are dropped, because matched is still false at
		// that point.
		if (firstItem && !n.isLeaf())
		{
			int depth = n.getDepth();
			if (depth == NodeKinds.Kind.LIST.getCode() || depth == NodeKinds.Kind.MAP.getCode() || depth == NodeKinds.Kind.SET.getCode() || NodeKinds.Kind.isCollection(depth))
			{
				matched = true;
			}

			firstItem = false;
		}

		if (matched)
		{
			node.add(n);
		}

		return(node);
	}

	@Override
	protected TreeNode completeNode(NodeGroup n) throws Exception
	{
		if (n == null || n.isLeaf())
		{
			return(n);
		}

		((SortedNodeGroup)n).sort(this.getSortOrder(), this.getSortFields());
		return(n);
	}
}
