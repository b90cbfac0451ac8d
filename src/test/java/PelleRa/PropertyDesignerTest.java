/*
 * Drives the property designer on a PropertyBag built from the "jdbc" definitions, passed as both
 * arguments of PropertyTableModel. Rows are categories, each followed by its visible items. The
 * table masks password values and stores escaped backslashes singly, the combo box hands picks to
 * its listener, and a click on a category row collapses or expands it. The last test shows
 * SchemaObject equality going by key even when tableName differs.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PropertyDesignerTest {

	/**
	 * A fresh bag for each test, so a collapsed category or a set value does not carry over.
	 */
	private static PropertyBag bag() {
		return new PropertyBag(ProductRegistry.find("jdbc"));
	}

	@Test
	void treeGroupsMasksAndDefaultsAndTableSetsValue() {
		PropertyBag bag = bag();
		PropertyTableModel table = new PropertyTableModel(bag, bag);
		List<String> selected = new ArrayList<>();
		table.setListener((isCategory, key) -> selected.add(isCategory + ":" + key));

		int auth = bag.indexOf("Authentication");
		assertTrue(table.isCellEditable(auth, 0));
		assertFalse(table.isCellEditable(auth + 1, 0));
		// Each isCellEditable call reports its row to the listener: the category as true, the item
		// below it as false.
		assertEquals(List.of("true:Authentication", "false:" + ((PropertyTreeModel.PropertyItem) bag.getItem(auth + 1)).key), selected);
		PropertyTreeModel.Category category = (PropertyTreeModel.Category) bag.getItem(auth);
		assertTrue(category.items.stream().anyMatch(i -> i.key.equals("Password")));
		// An item is masked exactly when its key ends with Password.
		assertTrue(category.items.stream().allMatch(i -> i.masked == i.key.endsWith("Password")));
		assertNotEquals(-1, bag.indexOf("SSHPassword"));
		assertEquals(-1, bag.indexOf("PWD"));

		int port = bag.indexOf("Port");
		assertEquals("9042", table.getValueAt(port, 1));
		assertNull(table.getValueAt(port, 0));
		int password = bag.indexOf("Password");
		table.setValueAt("cassandra", password, 1);
		// The nine-letter value shows as nine asterisks, while the item keeps the plain text.
		assertEquals("*********", table.getValueAt(password, 1));
		assertEquals("cassandra", ((PropertyTreeModel.PropertyItem) bag.getItem(password)).value);

		int location = bag.indexOf("CacheLocation");
		assertTrue(((String) table.getValueAt(location, 1)).startsWith("%APPDATA%\\\\ExampleVendor\\\\"));
		// The text set here has each backslash doubled, and the stored value has them single.
		table.setValueAt("C:\\\\cache\\\\data", location, 1);
		assertEquals("C:\\cache\\data", ((PropertyTreeModel.PropertyItem) bag.getItem(location)).value);

		PropertyDefinitions defs = ProductRegistry.find("jdbc");
		Set<String> categories = new HashSet<>();
		int visible = 0;
		// hasNext steps through the definitions. Field 8 marks a visible property and field 7 its
		// category, folded to lower case, so the row count is the visible items plus the distinct
		// categories.
		while (defs.hasNext())
			if (defs.get(8).equals("true")) {
				visible++;
				categories.add(defs.get(7).toLowerCase());
			}
		assertEquals(visible + categories.size(), table.getRowCount());
	}

	@Test
	void comboOffersChoicesAndReportsPick() {
		PropertyBag bag = bag();
		int row = bag.indexOf("AuthScheme");
		PropertyDefinitions defs = ProductRegistry.find("jdbc");
		String[] choices = null;
		while (defs.hasNext())
			if (defs.get(0).equals("AuthScheme"))
				choices = defs.get(4).split(",");
		SelectionComboBox box = new SelectionComboBox(row, choices);
		assertEquals(4, box.getItemCount());
		// Nothing is selected until an item is set.
		assertNull(box.getSelectedValue());
		box.setListener(b -> bag.setValue(b.index, b.getSelectedValue()));
		box.setSelectedItem("LDAP");
		assertEquals("LDAP", bag.getValue(row));
	}

	@Test
	void mouseEditorCollapsesCategoryRow() {
		PropertyBag bag = bag();
		PropertyTableModel model = new PropertyTableModel(bag, bag);
		JTable table = new JTable(model);
		MouseCellEditor editor = new MouseCellEditor(bag);
		int auth = bag.indexOf("Authentication");
		int rows = table.getRowCount();
		int size = ((PropertyTreeModel.Category) bag.getItem(auth)).items.size();
		// The click's y is the category row index times the row height plus two pixels, inside
		// that row.
		MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, auth * table.getRowHeight() + 2, 1, false);
		assertTrue(editor.isCellEditable(click));
		// The first click collapses the category, and indexOf then finds none of its items.
		assertEquals(rows - size, table.getRowCount());
		assertEquals(-1, bag.indexOf("Password"));
		editor.isCellEditable(click);
		assertEquals(rows, table.getRowCount());
	}

	@Test
	void schemaObjectsCompareByKey() throws Exception {
		SchemaObject a = new SchemaObject(), b = new SchemaObject();
		// With both keys null, equals throws instead of returning false.
		assertThrows(NullPointerException.class, () -> a.equals(b));
		a.key = new Key("ks17.t");
		b.key = new Key("ks17.t");
		a.tableName = "t";
		assertEquals(a, b);
		// equals also accepts a bare Key, but a String of the same text is not equal.
		assertTrue(a.equals(new Key("ks17.t")));
		SchemaObject copy = (SchemaObject) a.clone();
		assertEquals(a, copy);
		assertEquals("t", copy.tableName);
		assertEquals("Available.", copy.status);
		b.key = new Key("ks17.u");
		assertNotEquals(a, b);
		assertNotEquals(a, "ks17.t");
	}
}
