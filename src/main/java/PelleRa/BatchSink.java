package PelleRa;

/**
 * Takes the statements of a batch and runs them together, with a count and an error for each.
 */
interface BatchSink {
	/**
	 * Sets the null policy flags of INSERTs (limit 1) or UPDATEs (limit 2).
	 */
	void setLimit(int limit, int mask);

	void addStatement(SqlStatement statement, ParsedQuery context) throws Exception;

	void addBoundStatement(SqlStatement statement, ParsedQuery context, ParameterList bindings) throws Exception;

	void clearBatch() throws Exception;

	int[] executeBatch() throws Exception;

	int getAffectedRows(int position);

	Exception getError(int position);

	int size2();
}
