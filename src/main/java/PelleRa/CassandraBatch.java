package PelleRa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The statements of a JDBC batch, written as CQL and sent in BATCH requests of at most the
 * maximum batch size (all at once without one). Each statement gets a status, its count of 1 or
 * EXECUTE_FAILED (-3), and the error of the request it was sent in.
 */
class CassandraBatch {
	private final CqlConnection session;
	private final ConfigSource source;
	private final List<String> statements = new ArrayList<String>();
	private int[] status = new int[0];
	private Exception[] errors = new Exception[0];

	public CassandraBatch(CqlConnection session, ConfigSource source) {
		this.session = session;
		this.source = source;
	}

	/**
	 * Writes the statement as CQL, with its parameters' values in the text.
	 */
	public void add(Command command, ParsedQuery query, ParameterList parameters) throws Exception {
		ConnectionSettings settings = session.getConfig();
		String text = query.getText();
		SqlStatement statement = query.getStatement();
		if (parameters != null && parameters.size() > 0) {
			text = QueryHelper.bindParameters(text, parameters);
			statement = settings.queryPassthrough ? null : ExpressionParser.parseQuery(text).getStatement();
		}
		if (statement != null && !settings.queryPassthrough && !(statement instanceof NativeStatement))
			text = SelectRewriter.buildQuery(SelectRewriter.rewriteSelect(statement, source, null), text,
					settings.rewriteOptions, false);
		statements.add(text);
	}

	public void clear() {
		statements.clear();
	}

	public int[] execute() throws Exception {
		int count = statements.size();
		int chunk = session.getConfig().maxBatchSize > 0 ? session.getConfig().maxBatchSize : Math.max(count, 1);
		status = new int[count];
		errors = new Exception[count];
		for (int from = 0; from < count; from += chunk) {
			int to = Math.min(count, from + chunk);
			try {
				session.batch(statements.subList(from, to), null).close();
				Arrays.fill(status, from, to, 1);
			} catch (Exception e) {
				Arrays.fill(status, from, to, java.sql.Statement.EXECUTE_FAILED);
				Arrays.fill(errors, from, to, e);
			}
		}
		statements.clear();
		return status.clone();
	}

	public int getStatus(int position) {
		return status[position];
	}

	public Exception getError(int position) {
		return errors[position];
	}

	public int size() {
		return statements.size();
	}
}
