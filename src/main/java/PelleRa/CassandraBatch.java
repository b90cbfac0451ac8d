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
	private final CqlInsertBuilder builder;
	private final List<String> statements = new ArrayList<String>();
	private final List<QueryValues> values = new ArrayList<QueryValues>();
	private int[] status = new int[0];
	private Exception[] errors = new Exception[0];

	public CassandraBatch(CqlConnection session, ConfigSource source) {
		this.session = session;
		ValueConverter formatter = new ValueConverter();
		formatter.setPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		this.builder = new CqlInsertBuilder(source, session.getConfig(), formatter);
	}

	/**
	 * Writes the statement as CQL (an INSERT as literal VALUES, its nulls as bound values); with
	 * QueryPassthrough the text is sent as it is, with its parameters' values in it.
	 */
	public void add(Command command, ParsedQuery query, ParameterList parameters) throws Exception {
		if (session.getConfig().queryPassthrough)
			query = new ParsedQuery(query.getText(), null);
		QueryValues bound = new QueryValues();
		statements.add(builder.buildSql(query, parameters, bound));
		values.add(bound);
	}

	public void clear() {
		statements.clear();
		values.clear();
	}

	public int[] execute() throws Exception {
		int count = statements.size();
		int chunk = session.getConfig().maxBatchSize > 0 ? session.getConfig().maxBatchSize : Math.max(count, 1);
		status = new int[count];
		errors = new Exception[count];
		for (int from = 0; from < count; from += chunk) {
			int to = Math.min(count, from + chunk);
			try {
				session.batch(statements.subList(from, to), values.subList(from, to)).close();
				Arrays.fill(status, from, to, 1);
			} catch (Exception e) {
				Arrays.fill(status, from, to, java.sql.Statement.EXECUTE_FAILED);
				Arrays.fill(errors, from, to, e);
			}
		}
		clear();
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
