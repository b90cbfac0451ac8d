/*
 * Table cell editor that edits nothing. Mouse events that reach isCellEditable are forwarded to
 * the property bag, and every cell is reported editable and selectable. It supplies no editor
 * component and no value, and stopCellEditing only tells registered listeners that editing
 * stopped.
 */
package PelleRa;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

class MouseCellEditor implements TableCellEditor {

	private PropertyBag		propertyBag;

	private EventListenerList	listeners;

	public MouseCellEditor(PropertyBag propertyBag) {
		this.propertyBag = propertyBag;
		this.listeners = new EventListenerList();
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// Any event, mouse or not, leads to true.
			this.propertyBag.handleMouseEvent((MouseEvent) anEvent);
		}
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {

		Object[] listeners = this.listeners.getListenerList();
		// EventListenerList stores class and listener pairs, hence the step of 2 and the listener
		// at i + 1.
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1])
						.editingStopped(new ChangeEvent(this));
			}
		}
		return true;
	}

	/**
	 * Cancelling notifies no listeners.
	 */
	@Override
	public void cancelCellEditing() {
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {
		this.listeners.add(CellEditorListener.class, l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		this.listeners.remove(CellEditorListener.class, l);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		return null;
	}
}
