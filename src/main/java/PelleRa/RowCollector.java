package PelleRa;

import java.util.List;

/**
 * Keeps the rows that the statements it runs return.
 */
interface RowCollector {
	void setCollectRows(boolean collect);

	void reset();

	/**
	 * The rows kept while collecting is on.
	 */
	List<Row> getReturnedRows();
}
