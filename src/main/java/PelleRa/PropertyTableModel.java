/*
 * A Swing table model with two columns, property names and values, over a PropertyBag, taking its
 * row count from a separate RowProvider, so both must agree on rows. isCellEditable also reports
 * the row's property or category to an optional listener. getValueAt and setValueAt act only on
 * column 1.
 */
package PelleRa;

import javax.swing.table.AbstractTableModel;

class PropertyTableModel extends AbstractTableModel {
	
	private PropertyBag model;
	private RowProvider rowModel;	
	private PropertyListener listener;

	public PropertyTableModel(PropertyBag properties, RowProvider rows)
	{
		model = properties;
		this.rowModel = rows;
	}
	
	public void setListener(PropertyListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getRowCount() {
		return rowModel.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int index)
	{
    	if (index == 0)
    		return "Property Name";
    	else
    		return "Property Value";
	}
	
	@Override
	public Class getColumnClass(int index)
	{
    	if (index == 0)
    		return PropertyTreeModel.class;
    	else
    		return CellEditorManager.class;
	}
    
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// A row without an item is never editable and is not reported to the listener.
		Object item = model.getItem(rowIndex);
		if (item == null)
			return false;
		
		boolean isCategory = false;
		String prop = "";
		if (item instanceof PropertyTreeModel.PropertyItem)
		{
			isCategory = false;
			prop = ((PropertyTreeModel.PropertyItem)item).key;
		}
		else if (item instanceof PropertyTreeModel.Category)
		{
			isCategory = true;
			prop = ((PropertyTreeModel.Category)item).name;
		}

		// Notify the listener of the selected property.
		if (listener != null)
		{
			listener.propertySelected(isCategory, prop);
		}
		
		// Category rows are editable only in column 0 and property rows only in column 1; an item
		// of neither kind counts as a property with an empty key.
		return isCategory ? columnIndex == 0 : columnIndex == 1; 
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 1)
		{
			return model.getValue(rowIndex);
		}
		
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (columnIndex == 1)
		{
			model.setValue(rowIndex, value);
		}
	}
}
