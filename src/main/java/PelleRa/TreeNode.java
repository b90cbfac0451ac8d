/*
 * Contract for sortable tree nodes: value, key, leaf test, depth, count and comparison.
 */
package PelleRa;

public interface TreeNode
{
	public Object getValue();
	public void setValue(Object value);
	public void setKey(Object key);
	public boolean isLeaf();
	public int compareWith(TreeNode node, SortContext capabilities);
	public int getDepth();
	public int getCount();
}
