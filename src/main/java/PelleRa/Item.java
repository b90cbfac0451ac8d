/*
 * A raw List of TreeNode entries with its own indexed access, copying, bulk append, capacity and
 * truncation. List.get is routed to getEntry.
 */
package PelleRa;

import java.util.List;

public interface Item extends List {

  int count();

  public TreeNode getEntry(int index);

  public void addEntry(TreeNode entry);

  public void removeEntry(TreeNode entry);

  public Item copy() throws Exception;

  public void appendAll(Item other);

  public int capacity();

  public void truncate(int newSize);

  @Override
  default Object get(int i) {
    return getEntry(i);
  };

}
