/*
 * Presents one row taken from a map-valued tree node as a RowCursor. The constructor builds a
 * lookup key for each column name, bindRow copies each column's first value out of the map, and
 * next yields that row once. A column missing from the map gets an empty or a null node, depending
 * on the constructor flag.
 */
package PelleRa;

import java.sql.Types;
import java.util.List;

class ConstantRowCursor implements RowCursor
{
	private int cursor = -1;
	private Table[] columns;
	private TreeNode[] values;
	private ChainBuilder[] columnKeys;
	private boolean defaultsOnMissing;
	
	/**
	 * Wraps a node in a one-row chain, which is the form bindRow uses to look columns up in the
	 * row map.
	 */
	public static ChainBuilder keyFor(TreeNode ich)
	{
		ChainBuilder ret = ChainFactory.create(true, "", null, new int[] { 1 }, new int[] { 1 });
		ret.addRow(ich);
		return ret;
	}
	
	/**
	 * iColumnNames must hold at least as many names as structure has entries; names are matched to
	 * columns by position.
	 */
	public ConstantRowCursor(Table[] structure, List<String> iColumnNames, boolean fillEmpties)
	{
		this.columns = structure;
		this.values = new TreeNode[columns.length];
		this.columnKeys = new ChainBuilder[columns.length];
		for(int i=0; i<columns.length; i++)
		{
			this.columnKeys[i] = keyFor(new ColumnNode(iColumnNames.get(i), Types.VARCHAR, false));
		}
		this.defaultsOnMissing = fillEmpties;
	}

	public void bindRow(TreeNode value)
	{
		NodeMap rowData = (NodeMap)value.getValue();
		// Copy the values out of the row structure.
		for(int i=0; i<columns.length; i++)
		{
			if(rowData.containsKey(columnKeys[i]))
			{
				// It is there, so use it.
				this.values[i] = rowData.lookup(columnKeys[i]).getRow(0);
			}
			else
			{
				// Not found, so store a default value.
				this.values[i] = (defaultsOnMissing) ? NodeConstants.EMPTY_NODE : NodeConstants.NULL_NODE;
			}
		}
		// This will make the cursor point before the first row.
		cursor = -1;
	}
	
	@Override
	public boolean isBeforeFirst() throws Exception
	{
		return false;
	}

	@Override
	public boolean next() throws Exception
	{
		// From -1, the first call moves to 0 and returns true. Every later call returns false
		// until bindRow or moveTo(-1) puts the cursor back at -1.
		if(cursor+1 > 0)
			return false;

		cursor++;
		return true;
	}

	@Override
	public boolean moveTo(int rowIndex) throws Exception
	{
		// Only -1, the position before the single row, is accepted. Any other index returns false
		// and leaves the cursor where it was.
		if(rowIndex == -1)
		{
			this.cursor = -1;
			return true;
		}
		return false;
	}

	@Override
	public void close() throws Exception
	{
	}

	@Override
	public Table[] getColumnDescriptors() throws Exception
	{
		return this.columns;
	}

	@Override
	public Object getValue(int iColumnIndex) throws Exception
	{
		// Entries are null until bindRow runs. An out-of-range index gives null instead of
		// throwing.
		if(iColumnIndex >=0 && iColumnIndex < this.columns.length)
			return this.values[iColumnIndex];
		return null;
	}

	@Override
	public Object getValueAt(int iColumnIndex, int rowIndex) throws Exception
	{
		return getValue(iColumnIndex);
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public int getFetchSize() throws Exception
	{
		return 0;
	}

	@Override
	public void addObserver(RowListener observer)
	{
	}

}
