package PelleRa;

/**
 * The statement a cursor's rows came from, closed with the cursor.
 */
interface StatementHandle {
	/**
	 * Callers closing a cursor must handle any Exception from this.
	 */
	void close() throws Exception;
}
