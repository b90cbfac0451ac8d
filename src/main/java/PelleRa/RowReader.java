package PelleRa;

/**
 * Reads the current row's values by column name.
 */
interface RowReader {
	/**
	 * Reads the named column of the current row; any failure is thrown to the caller.
	 */
	Object read(String name, int callingAPI) throws Exception;
}
