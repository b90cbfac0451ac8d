package PelleRa;

/**
 * Number of rows a table model shows.
 */
interface RowProvider {
	/**
	 * Rows the model shows at the time of the call.
	 */
	int getRowCount();
}
