package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a planned CALL of a procedure with its bound values: Cassandra has no CALL, so the
 * user-defined function is selected with the values as its arguments.
 */
final class ResultBuilder {
	private Connection connection;
	private StatementContext plan;
	private int mode;
	private String procedure;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setPlan(StatementContext plan) {
		this.plan = plan;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Reads the procedure's name from the planned "CALL name (?, ...)".
	 */
	public void prepare() throws Exception {
		String sql = plan.getSql();
		// Takes the text between "CALL " and the last "(": "CALL pkg.f (?, ?)" gives "pkg.f".
		// Without a "(", lastIndexOf gives -1 and substring throws.
		procedure = sql.substring("CALL ".length(), sql.lastIndexOf('(')).trim();
	}

	public ResultTable build(BindingList bindings) throws Exception {
		StringBuilder args = new StringBuilder();
		for (ParamBinding binding : bindings)
			args.append(args.length() > 0 ? ", " : "").append(connection.getDialect().format(binding.getValue()));
		return ProcedureExecutor.select(connection, procedure + "(" + args + ")", null);
	}
}
