/*
 * Yields pending queries one at a time, executes each into a result, and closes.
 */
package PelleRa;

public interface StatementExecutor {

    public PendingQuery nextResult() throws Exception;

    public QueryResult execute(PendingQuery stmt) throws Exception;

    public void close();

}
