package PelleRa;

/**
 * Supplies a column's default value when a row is written without it.
 */
interface CellHandler {
	/**
	 * May throw any exception, which reaches the caller unwrapped.
	 */
	Signature resolveDefault(ColumnReference column, CellContext context) throws Exception;

	boolean accepts(ColumnReference column, CellContext context);
}
