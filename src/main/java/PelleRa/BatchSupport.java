package PelleRa;

/**
 * Statements collected and sent to the server together, with a status and an error per statement.
 */
public interface BatchSupport {
	void addBatch(Command command, ParsedQuery query) throws Exception;

	void addBatch(Command command, ParsedQuery query, ParameterList parameters) throws Exception;

	void clearBatch() throws Exception;

	int[] executeBatch() throws Exception;

	int getBatchStatus(int position);

	Exception getBatchError(int position);

	int getBatchCount();
}
