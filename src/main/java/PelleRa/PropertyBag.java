package PelleRa;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The property grid's contents: the visible rows of a product's connection property table, grouped
 * by category, each holding its default as its value. Rows are read in the tree model's flat order.
 */
class PropertyBag extends PropertyTreeModel implements RowProvider {

	/**
	 * Reads each row's display name (1), type (2), default (3), category (7), visibility (8) and
	 * masking (9); rows marked invisible are left out.
	 */
	public PropertyBag(PropertyDefinitions definitions) {
		while (definitions.hasNext()) {
			// Column 8 must read "true" in some case; any other text, even empty, hides the row.
			if (!definitions.get(8).equalsIgnoreCase("true"))
				continue;
			// Column 3 is passed twice, so each property starts at its default. A column 9 of
			// "PASSWORD" masks the value.
			addProperty(definitions.get(7), definitions.get(1), definitions.get(0), definitions.get(2), definitions.get(3),
					definitions.get(3), false, definitions.get(9).equalsIgnoreCase("PASSWORD"), true);
		}
	}

	public Object getItem(int index) {
		return getNodeAt(index);
	}

	@Override
	public int getRowCount() {
		Object root = getRoot();
		int rows = 0;
		for (int i = 0; i < getChildCount(root); i++) {
			Category category = (Category) getChild(root, i);
			// A collapsed category shows only its own row. For example, an open one with 4 items
			// counts 5 rows.
			rows += category.collapsed ? 1 : 1 + category.items.size();
		}
		return rows;
	}

	/**
	 * A mouse event on a category's row in the grid collapses or expands that category.
	 */
	public void handleMouseEvent(MouseEvent event) {
		// Events from components other than a JTable are ignored.
		if (!(event.getSource() instanceof JTable))
			return;
		JTable table = (JTable) event.getSource();
		int row = table.rowAtPoint(event.getPoint());
		Object node = getNodeAt(row);
		if (node instanceof Category) {
			// Toggles from the category's current state.
			setCategoryCollapsed(row, !((Category) node).collapsed);
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		}
	}
}
