/*
 * Declares a writer with a settable listener, open and close, and a family of emit methods for
 * keyed values, counts, sizes, flags and whole statement nodes. It also offers a query for its
 * current WriterState, and finish.
 */
package PelleRa;

public interface StatementWriter
{
	public void setListener(WriterListener listener);
	public void open() throws Exception;
	public void close();
	public void emitTriple(String keyword, String key, String value) throws Exception;
	public void emitPair(String key, String value) throws Exception;
	public void emitAttribute(String key, Object value) throws Exception;
	public void emitNumbered(String prefix, String key, int value) throws Exception;
	public void emitTyped(String key, ValueType type);
	public void emitRecord(int level, String tag, String key, String value);
	public void emitCount(int expectedRows) throws Exception;
	public void emitSize(int columns) throws Exception;
	public void emitDepth(int size) throws Exception;
	public void emitLevel(int size) throws Exception;
	public void emitFlag(boolean value) throws Exception;
	public void emitStatement(StatementNode statement) throws Exception;
	public void emitPairChecked(String field, String value) throws Exception;
	public WriterState currentState();
	public void finish();
}
