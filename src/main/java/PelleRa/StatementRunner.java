package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs one statement of a batch through the connection, as the connection runs any statement:
 * the bound values are written into its tree first. A failure is given as an EngineException.
 */
class StatementRunner {
	private static int commands;

	private CassandraConnection2 connection;
	private ParsedQuery context;
	private Hashtable<String, String> options;
	private int mode;
	private Command command;
	private List<Row> rows;

	/**
	 * The result options the statement runs with (ResultOptions flags).
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setConnection(CassandraConnection2 connection) {
		this.connection = connection;
	}

	public void setOptions(Hashtable<String, String> options) {
		this.options = options;
	}

	public void setContext(ParsedQuery context) {
		this.context = context;
	}

	public void prepare() throws Exception {
		// The counter is static, so it is guarded by the class lock; it numbers the command names
		// batch1, batch2 and so on.
		synchronized (StatementRunner.class) {
			commands++;
		}
		command = connection.prepareCommand(new CommandInfo("batch" + commands, context));
	}

	/**
	 * Runs the statement; the rows it returned are read before the result is handed back.
	 */
	public QueryResult execute(ParameterList bindings) throws EngineException {
		try {
			// The bindings are written into the parsed tree before the command runs, so prepare
			// must have run first.
			ConfigParser.bindParameters(context.getStatement(), bindings);
			QueryResult result = connection.execute(command, null, mode);
			rows = new ArrayList<Row>();
			// A result with no columns, such as an update's, is not advanced and leaves rows
			// empty.
			while (result.getColumnCount() > 0 && result.next()) {
				Row row = new Row();
				for (int i = 0; i < result.getColumnCount(); i++)
					row.add(result.getValue(i));
				rows.add(row);
			}
			return result;
		} catch (EngineException e) {
			// An EngineException passes through unchanged; any other failure is wrapped with its
			// message, or its class name if it has none.
			throw e;
		} catch (Exception e) {
			throw new EngineException("StatementRunner", StringUtils.describeError(e));
		}
	}

	public List<Row> getRows() {
		// Null until the first execute; each execute replaces the list.
		return rows;
	}
}
