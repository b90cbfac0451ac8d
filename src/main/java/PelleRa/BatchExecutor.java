package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Collects insert, update, delete and upsert statements and executes them as a batch
 * through a Cassandra connection.
 */
public class BatchExecutor
	implements BatchSink, ResultHandler, RowCollector, ExecutionListener { 

	/**
	 * This is a sentinel returned by applyNullPolicy, and identity comparison against it means the
	 * cell must be dropped from the statement.
	 */
	private static Object skipMarker = new Object(); 
	private CassandraConnection2 connection; 
	private ArrayList<ParsedQuery> statements; 
	private ArrayList<ParameterList> bindings; 
	private int[] affectedRows; 
	private EngineException[] errors; 
	private int inputLimit; 
	private int outputLimit; 
	private Table[] columnDefs; 
	private boolean collectRows; 
	private boolean prepared; 
	private List<Row> returnedRows; 
	private Hashtable<String, String> options;

	/**
	 * Creates a new instance of the BatchExecutor class.
	 *
	 * @param connection The {@code CassandraConnection2} which will be used to perform the work.
	 */
	public BatchExecutor(CassandraConnection2 connection) {
		this.collectRows = true;
		this.connection = connection;
		inputLimit = 0;
		outputLimit = 0;
		statements = new ArrayList(); 
		bindings = new ArrayList();
	}

	@Override
	public void setLimit(int limit, int mask) { 
		if (1 == limit)
			inputLimit = mask;
		else if (2 == limit)
			outputLimit = mask;
	}

	@Override
	public void addStatement(SqlStatement statement, ParsedQuery context)
			throws Exception {
		addBoundStatement(statement, context, null);
	}

	@Override
	public void addBoundStatement(SqlStatement statement, ParsedQuery context, ParameterList bindings)
			throws Exception { 
		ModifyStatement override = null;
		// An update policy takes precedence over an insert policy, and only the matching statement
		// kind is rewritten.
		if (outputLimit > 0 && context.getUpdate() != null)
			override = context.getUpdate();
		else if (inputLimit > 0 && context.getInsert() != null)
			override = context.getInsert();
		if (override != null) {
			ModifyStatement clone = null;
			int removed = 0;
			CellList cells = override.getCells();
			for (int i = 0; i < cells.size(); i++) {
				SqlColumn cell = cells.get(i);
				Object value = null;
				Parameter bvalue = null;
				if (cell.isParameter()) {
					bvalue = ConfigParser.resolve(bindings, (ParameterNode)cell.getExpression());
					if (bvalue == null)
						continue; 
					value = bvalue.getValue(); 
				}
				else {
					if (cell.getExpression() instanceof SqlColumn)
						continue; 
					SqlValue val = cell.getLiteralValue();
					if (val == null)
						continue; 
					if (SqlValueKind.NULL == val.getKind())
						value = null;
					else
						value = val.getString(null);
				} 
				// The replacement is compared by reference, so only a changed value causes the
				// statement to be cloned; the clone is made once and shared by later cells.
				Object replace = applyNullPolicy(value, override instanceof UpdateStatement ? outputLimit : inputLimit);
				if (replace != value) {
					if (clone == null)
						clone = copyRowSet(override);
					if (replace == skipMarker) {
						// Removing the cell shifts later cells, so the count of removed cells is
						// kept to map later indexes onto the clone.
						clone.getValues().remove(cell.getExpression());
						clone.getCells().remove(cell);
						removed++;
					}
					else if (cell.isParameter()) {
						// A parameter is changed in the caller's Bindings object itself, not in a
						// copy.
						bvalue.setValue(replace);
					}
					else {
						SqlValue lit = null;
						if (replace == null)
							lit = new SqlValue(SqlValueKind.NULL, null);
						else if ("".equals(replace))
							lit = new SqlValue(SqlValueKind.TEXT, "");
						else
							continue;
						clone.getCells().set(i - removed, new SqlNamedColumn(cell.getTable(), cell.getName(), null,
									new SqlLiteral(lit)));
					}
				}
			}
			if (clone != null)
				context = new ParsedQuery(context.getText(), clone);
		} 
		statements.add(context);
		// Statements and bindings are stored at the same index and must stay in step.
		this.bindings.add(bindings);
	}

	@Override
	public void clearBatch() throws Exception { 
		statements.clear();
		this.bindings.clear(); 
	}

	@Override
	public void handle(ParsedQuery context) throws Exception {
		//NO-OP
	}

	@Override
	public void finish() throws Exception {
		clearBatch();
	}

	@Override
	public int[] executeBatch() throws Exception { 
		int count = statements.size(); 
		affectedRows = new int[count]; 
		errors = new EngineException[count]; 
		// Result columns come from the first statement only, so an empty batch prepares none.
		if (!prepared && count > 0) {
			prepareColumns(statements.get(0));
		} 
		StatementRunner insert = null;
		StatementRunner update = null;
		StatementRunner delete = null;
		StatementRunner upsert = null; 
		for(int i = 0; i < count; i++) {
			boolean input = false;
			ParsedQuery context = statements.get(i); 
			ParameterList binds = bindings.get(i); 
			StatementRunner op = null;
			if (context.getInsert() != null) {
				if (insert == null) {
					insert = new StatementRunner();
					// Every runner is switched to mode 1 before it executes, so this call is
					// repeated for each statement below.
					insert.setMode(1);
					insert.setConnection(connection);
				}
				op = insert;
				input = true;
			}
			else if (context.getUpdate() != null) {
				if (update == null) {
					update = new StatementRunner();
					update.setConnection(connection);
				}
				op = update;
			}
			else if (context.getDelete() != null) {
				if (delete == null) {
					delete = new StatementRunner();
					delete.setConnection(connection);
				}
				op = delete;
			}
			else if (context.getUpsert() != null) {
				if (upsert == null) {
					upsert = new StatementRunner();
					upsert.setConnection(connection);
				}
				op = upsert;
			} 
			QueryResult results = null;
			if (op != null) {
				op.setMode(1); 
				op.setOptions(options);
				op.setContext(context);
				op.prepare();
				try {
					try {		
						results = op.execute(binds); 
						affectedRows[i] = results.getUpdateCount(); 
						// An insert that affects zero rows is reported as an error even though no
						// exception was thrown.
						if (input && affectedRows[i] == 0)
							errors[i] = new EngineException("SimulationDbBatch", "The affectedRows for Input statement is zero.");	
					}
					catch (EngineException ex) { 
						affectedRows[i] = 0;
						errors[i] = ex;
					} 
					List<Row> rows = null;
					if (affectedRows[i] > 0) {
						// Rows are read from the session after each statement and are only kept
						// while row collection is on.
						rows = op.getRows();
						if (collectRows && rows != null) {
							if (returnedRows == null)
								returnedRows = new ArrayList<Row>();
							returnedRows.addAll(rows);
						}
					}
					//save operation results
					Results jcrresults = connection.getResults();
					Vector row = new Vector();
					if (errors[i] == null) {
						row.add("true");
						row.add(null);
						row.add(null);
						row.add(null);
						row.add(String.valueOf(affectedRows[i]));
					}
					else {
						row.add("false");
						row.add(errors[i].getMessage());
						row.add(ConfigUtil.getMessage(errors[i]));
						row.add(null);
						row.add("0"); //row count
					}  
					if (columnDefs != null && columnDefs.length > 0) { 
						// The status columns are padded with nulls up to the field count, and then
						// the key values of the first returned row are appended.
						int offset = jcrresults.fields((Table[])null).length;
						while (row.size() < offset)
							row.add(null);
						if (rows != null && rows.size() > 0) {
							Row first = rows.get(0);
							for (int col = 0; col < columnDefs.length; col++)
								row.add(first.get(columnDefs[col].getIndex()));  }			 
					}
					jcrresults.add(Results.ROW, row); 
				}
				finally {
					if (results != null) {
						try { results.close(); }
						catch (Exception ex2) {
							//eat
						}
					}
				}  
			} 
		} //for 
		
		// The per-table summaries are logged only from protocol version 2 onwards.
		if (connection.getProtocolVersion() >= 2) {
			logBatch(OperationType.INSERT);
			logBatch(OperationType.UPDATE);
			logBatch(OperationType.DELETE);
			logBatch(OperationType.UPSERT);
		}
		return affectedRows;
	}

	/**
	 * Logs the overall batch operation summary for the previously executed batch.
	 *
	 * @param operation Operation whose statements are summarised, per table.
	 */
	private void logBatch(OperationType operation) {

		// Each statement is marked once its group is logged, so every table gets one summary line
		// per operation.
		boolean[] done = new boolean[statements.size()];
		String type = "UNKNOWN";
		switch (operation) {
			case INSERT :
				type = "INSERT";
				break;
			case UPDATE :
				type = "UPDATE";
				break;
			case DELETE :
				type = "DELETE";
				break;
			case UPSERT :
				type = "UPSERT";
				break;
			default :
				break;
		} 
		for (int i = 0; i < statements.size(); i++) {
			if (done[i]) continue; //already analyzed & logged
			ParsedQuery context = statements.get(i); 
			if (context.getOperation() != operation) { 
				done[i] = true;
				continue;
			} 
			String table = "UNKNOWN TABLE";
			TableReference ref = statements.get(i).getStatement().getTable();
			if (ref != null)
				table = ref.getName();
			// Tables are grouped by display name case-insensitively; a statement without a table
			// groups with the others that have none.
			String name = table.toLowerCase();
			int ops = 0; 
			int failures = 0;
			int affected = 0;
			for (int j = i; j < statements.size(); j++) {
				if (done[j]) continue;
				ParsedQuery loop = statements.get(j);
				if (loop.getOperation() != operation) continue;
				String other = "unknown table";
				ref = loop.getStatement().getTable();
				if (ref != null)
					other = ref.getName().toLowerCase();
				if (name.equals(other)) {
					done[j] = true;
					ops++;
					affected += affectedRows[j];
					if (errors[j] != null) {
						connection.log(1, LogCategory.SQL_BULK,
								"Executing batch failed. Error: " + ConfigUtil.getMessage(errors[j]));
						failures++;
					}
				}
			}  
			String msg = Messages.formatMessage("Executed batch {0} on [{1}]. Operations: {2}. Affected rows: {3}. Failures: {4}.", 
											type, table, Integer.valueOf(ops), 
											Integer.valueOf(affected), Integer.valueOf(failures)); 
			connection.log(2, LogCategory.SQL_BULK, msg); 
		} 
	}

	@Override
	public int getAffectedRows(int iPosition) {
		// Before the first executeBatch, or for a position out of range, this returns 0 rather
		// than throwing.
		if (affectedRows == null || iPosition >= affectedRows.length)
			return 0;		 
		return affectedRows[iPosition];
	}

	@Override
	public Exception getError(int iPosition) {
		if (errors == null || iPosition >= errors.length)
			return null;		 
		return errors[iPosition];
	}

	@Override
	public int size2() {
		if (statements != null)
			return statements.size();
		return 0;
	}

	/**
	 * Creates a copy of an insert or update statement; any other statement is returned unchanged.
	 *
	 * @param source The statement to clone.
	 * @return A copy of the source statement.
	 */
	private static ModifyStatement copyRowSet(ModifyStatement source) {

		ModifyStatement dest = null;
		if (source instanceof InsertStatement)
			dest = new InsertStatement(source.getMeta());
		else if (source instanceof UpdateStatement)
			dest = new UpdateStatement(source.getMeta());
		else
			return source;  
		int count = source.getCells().size();
		CellList cells = new CellList();
		for (int i = 0; i < count; i++)
			cells.add(source.getCells().get(i));
		CellList values = dest.getValues();
		count = source.getValues().size();
		for (int i = 0; i < count; i++)
			values.add(source.getValues().get(i));
		dest.setCells(cells);
		dest.setTable(source.getTable());
		dest.setFlags(source.getFlags()); 
		return dest;
	}

	/**
	 * Creates a replacement value for a given source value based on the given flags. For example, the
	 * null to empty string flags will cause this method to return the corresponding replacement
	 * value.
	 *
	 * @param value Source value.
	 * @param flags Policy flags.
	 * @return The replacement value.
	 */
	private Object applyNullPolicy(Object value, int flags) {

		// Flag 4 drops nulls and flag 1 turns them into empty strings; flag 8 drops empty strings
		// and flag 2 turns them into null. A dropping flag wins over the matching conversion flag.
		if (flags > 0) {
			if (value == null) {
				if ((flags & 4) > 0)
					value = skipMarker;
				else if ((flags & 1) > 0)
					value = "";
			}
			else if ("".equals(value)) {
				if ((flags & 8) > 0)
					value = skipMarker;
				else if ((flags & 2) > 0)
					value = null;
			}
		}
		return value;
	}

	@Override
	public void setCollectRows(boolean collect) {
		this.collectRows = collect;
	}

	@Override
	public void reset() {
		returnedRows = null;
		columnDefs = null;
		prepared = false;
	}

	@Override
	public List<Row> getReturnedRows() {
		return returnedRows;
	}

	/**
	 * Generates column definitions for the result rows based on the given statement.
	 *
	 * @param context Input data modification statement.
	 * @throws Exception Failed to obtain catalog information.
	 */
	private void prepareColumns(ParsedQuery context) throws Exception {

		columnDefs = collectColumnDefs(context, connection).toArray();
		//update result set fields
		Results results = connection.getResults();
		// Finished rows are cleared first so new result fields do not mix with old rows.
		if (results.isFinished(Results.ROW))
			results.clear(Results.ROW);
		results.setFields(columnDefs); 
		prepared = true;
	}

	/**
	 * Collects the key columns of the table targeted by the given statement.
	 *
	 * @param context Input data modification statement.
	 * @param metaSource Source database connection.
	 * @return The key column definitions.
	 * @throws ExecException Failed to obtain catalog information.
	 */
	private static ColumnCollector collectColumnDefs(ParsedQuery context, CassandraConnection2 metaSource) throws Exception {

		TableReference table = context.getStatement().getTable();
		ColumnCollector defs = new ColumnCollector();
		ColumnCollector cols = metaSource.getTableColumns(table.getCatalog(), table.getSchema(), table.getName());
		for (int i = 0; i < cols.size(); i++) {
			ColumnMetadata col = cols.get(i);
			// Only key columns become result columns.
			if (col.isKey())
				defs.add(col);
		}
		return defs;
	}
}
