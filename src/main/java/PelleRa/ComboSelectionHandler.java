package PelleRa;

/**
 * Receives a value picked in a SelectionComboBox; the box carries its row index.
 */
interface ComboSelectionHandler {
	/**
	 * The picked row is read from the box itself.
	 */
	void onSelected(SelectionComboBox box);
}
