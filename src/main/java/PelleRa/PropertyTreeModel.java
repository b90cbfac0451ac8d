/*
 * Holds properties grouped into named categories under a single root and serves them in two ways.
 * As a Swing TreeModel, the root's children are categories, a category's children are its items,
 * and only items are leaves. The index-based methods instead walk a flat list in which each
 * category is followed by its items unless it is collapsed. Collapsing or expanding a category
 * therefore shifts the indices of everything after it, and indexOf, getNodeAt, getValue, setValue
 * and setCategoryCollapsed all depend on that same walk. Listeners are stored in an
 * EventListenerList.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PropertyTreeModel implements TreeModel {
	public static class PropertyItem {
		public static final String[] booleanValues = { "True", "False" };
		public final String name;
		public final String key;
		public final String type;
		public final Object defaultValue;
		public final boolean readOnly;
		/**
		 * A masked item is read back through getValue as one asterisk per character of its value.
		 */
		public final boolean masked;
		public final boolean saved;
		public Object value;

		public PropertyItem(String itemName, String itemKey, String t, Object v, Object defValue, boolean ro, boolean mask, boolean persist) {
			name = itemName;
			key = itemKey;
			type = t;
			value = v;
			defaultValue = defValue;
			readOnly = ro;
			masked = mask;
			saved = persist;
		}

		public boolean isBooleanType() {
			// Both "Boolean" and "bool" count as boolean, ignoring case.
			return StringUtils.equalsIgnoreCase("Boolean", type) || StringUtils.equalsIgnoreCase("bool", type);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public class Category {
		public final String name;
		public List<PropertyItem> items;
		public boolean collapsed;

		public Category(String categoryName) {
			name = categoryName;
			items = new ArrayList<PropertyItem>();
			collapsed = false;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	class RootNode {
		public List<Category> categories = new ArrayList<Category>();

		public RootNode() {
		}
	}

	private RootNode root;
	private EventListenerList listeners = new EventListenerList();

	public PropertyTreeModel() {
		root = new RootNode();
	}

	public void addProperty(String categoryName, String itemName, String itemKey, String type, Object value, Object defaultValue, boolean readOnly, boolean masked, boolean persist) {
		Category category = null;
		for (Category c : root.categories) {
			// Category names compare ignoring case, so "General" and "general" share a single
			// category, which keeps the first spelling it was created with.
			if (categoryName.equalsIgnoreCase(c.name))
				category = c;
		}
		if (category == null) {
			category = new Category(categoryName);
			root.categories.add(category);
		}
		// Items keep insertion order within their category; a duplicate key is added as a separate
		// item.
		category.items.add(new PropertyItem(itemName, itemKey, type, value, defaultValue, readOnly, masked, persist));
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		if (parent instanceof RootNode)
			return ((RootNode) parent).categories.get(index);
		if (parent instanceof Category)
			return ((Category) parent).items.get(index);
		return null;
	}

	public int getChildCount(Object parent) {
		if (parent instanceof RootNode)
			return ((RootNode) parent).categories.size();
		if (parent instanceof Category)
			return ((Category) parent).items.size();
		return 0;
	}

	public boolean isLeaf(Object node) {
		if (node instanceof PropertyItem)
			return true;
		else
			return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

	public void addTreeModelListener(TreeModelListener treeModelListener) {
		listeners.add(TreeModelListener.class, treeModelListener);
	}

	public void removeTreeModelListener(TreeModelListener treeModelListener) {
		listeners.remove(TreeModelListener.class, treeModelListener);
	}

	/**
	 * With categories A (items x, y) and B (item z) all expanded, the indices are A=0, x=1, y=2,
	 * B=3, z=4. With A collapsed, they become A=0, B=1, z=2, and keys x and y are no longer found.
	 */
	public int indexOf(String key) {
		int index = -1;
		int position = -1;
		for (Category category : root.categories) {
			index++;
			// Category names and item keys are both matched, and a later match overwrites an
			// earlier one; -1 means nothing matched.
			if (StringUtils.sameText(category.name, key))
				position = index;
			if (!category.collapsed) {
				for (PropertyItem item : category.items) {
					index++;
					if (StringUtils.sameText(item.key, key))
						position = index;
				}
			}
		}
		return position;
	}

	public Object getValue(int index) {
		Object node = getNodeAt(index);
		if (node instanceof PropertyItem) {
			PropertyItem item = (PropertyItem) node;
			Object value = item.value;
			// Strings that StringEscaper.isValidPath accepts are shown escaped, and setValue
			// applies unescape to the same kind of input.
			if (value instanceof String && StringEscaper.isValidPath((String) value))
				value = StringEscaper.escape((String) value);
			// Masking replaces any escaped form and uses the raw value's length; for example,
			// "secret" becomes "******".
			if (item.masked && item.value != null) {
				int len = item.value.toString().length();
				StringBuilder sb = new StringBuilder(len);
				while (len-- > 0)
					sb.append("*");
				value = sb.toString();
			}
			return value;
		}
		return null;
	}

	/**
	 * Changes that differ only in letter case are ignored. A null value throws unless the current
	 * value is null, and no listeners are notified.
	 */
	public void setValue(int index, Object value) {
		Object node = getNodeAt(index);
		if (value instanceof String && StringEscaper.isValidPath((String) value))
			value = StringEscaper.unescape((String) value);
		if (node instanceof PropertyItem)
			if (((PropertyItem) node).value == null || !StringUtils.equalsIgnoreCase(((PropertyItem) node).value.toString(), value.toString()))
				((PropertyItem) node).value = value;
	}

	/**
	 * A negative index, an index past the end, or one that would fall inside a collapsed category
	 * returns null.
	 */
	public Object getNodeAt(int index) {
		int position = -1;
		for (Category category : root.categories) {
			position++;
			if (position == index)
				return category;
			if (!category.collapsed) {
				for (PropertyItem item : category.items) {
					position++;
					if (position == index)
						return item;
				}
			}
		}
		return null;
	}

	public void setCategoryCollapsed(int index, boolean value) {
		Object node = getNodeAt(index);
		// An index that lands on an item or on nothing is ignored.
		if (node instanceof Category)
			((Category) node).collapsed = value;
	}
}
