package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a procedure (a user-defined function) for the result columns its metadata gives: the
 * function, in the connection's keyspace unless named with its own, is selected from system.local,
 * its value labelled as the first column.
 */
final class ProcedureExecutor {
	private final Connection connection;

	ProcedureExecutor(Connection connection, Object options) {
		// The options are not kept.
		this.connection = connection;
	}

	public ResultTable execute(ColumnCollector columns, Object bindings, TableName procedure) throws Exception {
		// Only the first metadata column is used; with none, the server's own columns describe the
		// result.
		return select(connection, procedure.getQualifiedName() + "()", columns.isEmpty() ? null : columns.get(0));
	}

	/**
	 * SELECT call FROM system.local, sent as it is; the column, when given, describes the value.
	 */
	static ResultTable select(Connection connection, String call, ColumnMetadata column) throws Exception {
		// The function of an unqualified call lives in the connection's keyspace, not in system's.
		if (call.lastIndexOf('.', call.indexOf('(')) < 0 && connection.getSettings().database != null)
			call = connection.getSettings().database + "." + call;
		NativeStatement statement = new NativeStatement();
		// Example: call "f()" with database "ks" sends "SELECT ks.f() FROM system.local".
		statement.text = "SELECT " + call + " FROM system.local";
		DataConnection data = connection.getDataConnection();
		QueryResult result = data.execute(
				data.prepareCommand(new CommandInfo("engine", new ParsedQuery(statement.text, statement))), null, 0);
		// A supplied column only relabels the value; each row still carries only column 0.
		ColumnMetadata[] columns = column != null ? new ColumnMetadata[] { column } : result.getColumnMetadata();
		List<Object[]> rows = new ArrayList<Object[]>();
		// system.local holds a single row, so one value is expected.
		while (result.next())
			rows.add(new Object[] { result.getValue(0) });
		result.close();
		return new ResultTable(columns, rows);
	}
}
