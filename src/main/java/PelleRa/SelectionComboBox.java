/*
 * Read-only Swing combo box that starts blank and forwards each non-null selection to one
 * ComboSelectionHandler, passing itself so the handler can read index and the chosen string.
 */
package PelleRa;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class SelectionComboBox extends JComboBox
{
	public int index;
	private ComboSelectionHandler listener;

	public SelectionComboBox(int index, String[] rows)
	{
		this.index = index;
		this.initItems(rows);
	}

	public void setListener(ComboSelectionHandler listener)
	{
		this.listener = listener;
	}

	public String getSelectedValue()
	{
		String value = null;
		Object item = getSelectedItem();
		// The cast holds because initItems fills the model with strings from rows.
		value = (String)item;
		return(value);
	}

	private void initItems(String[] rows)
	{
		setEditable(false);
		setBackground(Color.WHITE);

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (String row : rows)
		{
			model.addElement(row);
		}

		this.setModel(model);
		// The listener is attached after this blank selection, so setting up the items sends no
		// notification.
		this.setSelectedItem(null);

		this.addActionListener(new SelectionListener());
	}

	private void notifySelection()
	{
		if (this.getSelectedItem() == null)
		{
			return;
		}

		if (this.listener != null)
		{
			this.listener.onSelected(this);
		}
	}

	class SelectionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			notifySelection();
		}
	}
}
