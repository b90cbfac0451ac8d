/*
 * A row collection that is also a tree node and a raw List. List.get defaults to getRow, and the
 * sorted flag is set and read through setSorted and isSorted.
 */
package PelleRa;

import java.util.List;

interface RowList extends TreeNode, List{

public int getRowCount();

public TreeNode getRow(int i);

public void addRow(TreeNode eNode);

public int compareTo(RowList eyRows, SortContext compareParam);

@Override
public default Object get(int i){ return getRow(i); }

public void setSorted(boolean b);

public boolean isSorted();

public int[] getKeys();

public int[] getValues();
}
