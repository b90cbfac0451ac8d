/*
 * Runs a stored procedure from a table function whose first argument is the procedure name and
 * whose remaining arguments are the procedure inputs. Each fetch first reads those arguments from
 * the statement. On fetch 2 it tries to run the procedure directly, with output columns taken from
 * the procedure's column metadata. Otherwise, or when that gives no result, it builds a "CALL name
 * (?, ...)" statement, binds the remaining arguments by position and builds the result through
 * ResultBuilder.
 */
package PelleRa;

import java.util.List;

public class ExecSpTableFunction extends TableFunction {

	private ItemList<Parameter> parameters;
	private TableName procedure;
	private String procedureName;

	public ExecSpTableFunction(Connection conn) {
		super(conn);
	}

	@Override
	public ResultTable fetchBlock(int nFetches) throws Exception {
		// procedure, procedureName and parameters are set by this call, and both paths below need
		// them, so it has to come first; it runs again on every fetch.
		this.initParameters();

		if (nFetches == 2) {
			ResultTable resultTable = executeProcedure(connection, context.getStatementContext(), procedure);
			// A null result means no output columns were found and the schema-only property is on,
			// so control falls through to the CALL path.
			if (resultTable != null)
				return resultTable;
		}

		// Build a query to call the procedure
		StatementContext ctx = buildCallQuery();
		ExecutionStep step = new ExecutionStep(ctx, context.getSession(), context.getOptions(), context.getListener());

		// Assigns the inherited bindings field, so they stay on this function after the result is
		// built.
		bindings = buildProcedureParams();

		ResultBuilder builder = new ResultBuilder();
		builder.setConnection(connection);
		builder.setPlan(step.getPlan());
		builder.setMode(1);
		builder.prepare();

		return builder.build(bindings);
	}

	public static TableName parseProcedureName(Parameter paramFirst) throws Exception {
		TableName procedure;
		String procedureText = paramFirst.getExpression().asString((String) null);
		if (TextUtil.isEmpty(procedureText))
			throw ErrorFactory.create(ErrorCategory.CORE,
					"The first parameter of TabelValueFunction ExecSP should be the procedure name.");

		procedure = ParserFactory.parseTableName(new SqlText(procedureText));
		// Rebuilding from catalog, schema and name drops anything else the parser kept, and
		// normalize is then applied to the result.
		procedure = TableName.create(procedure.getCatalog(), procedure.getSchema(), procedure.getName()).normalize();

		return procedure;
	}

	public static ResultTable executeProcedure(Connection conn, StatementContext procedureContext, TableName procedure)
			throws Exception {
		
		ItemList<ColumnRef> columnRefs = procedureContext.getStatement().getColumns();

		ColumnCollector columnCollector = buildOutputColumns(conn, procedure, columnRefs);
		// No columns are collected when the statement lists none, or when it uses only a wildcard
		// and no metadata row has column type 3.
		if (columnCollector.getCount() == 0) {
			// No result columns could be determined from the procedure metadata
			if (conn.getBooleanProperty("EnableExecSpSchemaOnlyQuery", false)) {
				return null;
			} else {
				throw ErrorFactory.create(ErrorCategory.CORE,
						"The procedure '{0}' is dynamic and must be executed multiple times to determine its outputs. "
								+ "Enable the '{1}' connection property if you want to allow this.",
						new Object[] { procedure.getName(), "EnableExecSpSchemaOnlyQuery" });
			}
		}

		// Execute the procedure using the connection
		ProcedureExecutor executor = new ProcedureExecutor(conn, null);
		return executor.execute(columnCollector, null, procedure);
	}

	private static ColumnCollector buildOutputColumns(Connection conn, TableName procedure,
			ItemList<ColumnRef> columnRefs) throws SchemaException, DriverException {
		TableMetadata procsMeta = conn.loadProcedureColumns(procedure.getCatalog(), procedure.getSchema(),
				procedure.getName());
		ColumnCollector columnCollector = new ColumnCollector();

		for (ColumnRef column : columnRefs) {
			if ((column instanceof WildcardRef)) {
				// Under a wildcard the ordinals count only the type-3 rows, while a named column
				// keeps its index among all rows. With metadata [row of type 1, A, B], where A and
				// B have type 3, the wildcard gives A=0 and B=1, but naming B gives ordinal 2.
				int ordinal = 0;
				for (ColumnDescriptor colDesc : procsMeta.getColumns()) {
					if (colDesc.getColumnType() == 3) {
						ColumnSpec colSpec = new ColumnSpec(ordinal++, colDesc.getCatalog(), colDesc.getSchema(),
								colDesc.getTableName(), colDesc.getTableName(), colDesc.getColumnName(),
								colDesc.getColumnName(), colDesc.getDataType(), 0, colDesc.getPrecision(),
								colDesc.getScale(), colDesc.getNullable(), false, false, false, true, true,
								false, false, (String) null, (String) null, (List) null);
						columnCollector.add(colSpec);
					}
				}

			} else {
				String columnName = column.getName();
				// The alias is always the name as written in the statement.
				String columnAlias = column.getName();
				boolean foundDefinedColumn = false;

				for (int ordinal = 0; ordinal < procsMeta.getColumnCount(); ++ordinal) {
					ColumnDescriptor colDesc = procsMeta.getColumn(ordinal);
					// Names are compared with TextUtil.sameText and the first type-3 match wins. A
					// column named twice in the statement is added twice.
					if (colDesc.getColumnType() == 3 && TextUtil.sameText(colDesc.getColumnName(), columnName)) {
						ColumnSpec colSpec = new ColumnSpec(ordinal, colDesc.getCatalog(), colDesc.getSchema(),
								colDesc.getTableName(), colDesc.getTableName(), columnName, columnAlias,
								colDesc.getDataType(), 0, colDesc.getPrecision(), colDesc.getScale(),
								colDesc.getNullable(), false, false, false, true, true,
								false, false, (String) null, (String) null, (List) null);
						columnCollector.add(colSpec);
						foundDefinedColumn = true;
						break;
					}
				}
				//  Check every column has been found (at least once)
				if (!foundDefinedColumn) {
					// An unmatched named column fails the whole call, even when the other columns
					// were found.
					throw ErrorFactory.create(ErrorCategory.CORE, "The column [{0}] does not exist.",
							new Object[] { columnName });
				}
			}
		}

		return columnCollector;
	}

	private void initParameters() throws Exception {

		ItemList<Parameter> parametersList = context.getStatementContext().getStatement().getFrom()
				.getTableReference().getParameters();

		// Without at least the procedure name there is nothing to run.
		if (parametersList.size() < 1)
			throw ErrorFactory.create(ErrorCategory.CORE,
					"There are no parameters specified in the ExecSP TableValueFunction.");

		String procedureText = parametersList.get(0).getExpression().asString((String) null);
		if (TextUtil.isEmpty(procedureText))
			throw ErrorFactory.create(ErrorCategory.CORE,
					"The first parameter of TableValueFunction ExecSP should be the procedure name.");

		procedure = parseProcedureName(parametersList.get(0));
		// The qualified name is the text that buildCallQuery puts after CALL.
		procedureName = procedure.getQualifiedName();
		this.parameters = parametersList;
	}

	private StatementContext buildCallQuery() throws Exception {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("CALL ");
		queryBuilder.append(procedureName);
		queryBuilder.append(" (");


		// There is one placeholder for each argument after the name: ExecSP('p', 1, 'x') gives
		// "CALL p (?, ?)", and a name alone gives "CALL p ()".
		for (int count = 1; count < parameters.size(); count++) {
			if (count != 1) {
				queryBuilder.append(", ");
			}
			queryBuilder.append("?");
		}
		queryBuilder.append(")");

		SqlText queryText = new SqlText(queryBuilder.toString());
		ParsedQuery parsedQuery = new ParsedQuery(queryText, connection.getDialect());
		// This local variable hides the context field; only the new statement context is returned.
		StatementContext context = new StatementContext(queryBuilder.toString(), parsedQuery,
				StatementType.CALL);

		return context;
	}

	private BindingList buildProcedureParams() throws Exception {
		// Parameter metadata comes from loadProcedureParameters, not from the column metadata that
		// executeProcedure uses.
		TableMetadata procsMeta = getProcedureMetadata(procedure.getCatalog(), procedure.getSchema(),
				procedure.getName());
		int paramCount = parameters.size() - 1;

		// Validate parameters count
		if (paramCount > procsMeta.getColumnCount()) {
			throw ErrorFactory.create(ErrorCategory.CORE,
					"Invalid parameters. The table value function '{0}' should have no more than {1} parameters.",
					new Object[] { procedure.getName(), (procsMeta.getColumnCount() + 1) });
		}

		BindingList bindingList = new BindingList();
		for (int iCount = 1; iCount < parameters.size(); iCount++) {
			ValueExpr parameter = parameters.get(iCount).getExpression();
			// A NULL-kind expression binds null, so the uuid conversion below is skipped.
			Object value = (parameter.getKind() != ValueKind.NULL) ? parameter.getValue()
					: null;
			// A uuid or timeuuid parameter takes its argument as a uuid, which CQL reads unquoted.
			if (value != null && procsMeta.getColumn(iCount - 1).getNativeType().endsWith("uuid"))
				value = java.util.UUID.fromString(value.toString());
			// Bindings are named by position, "1", "2" and so on, the same order as the
			// placeholders.
			ParamBinding paramBinding = new ParamBinding(iCount + "", value);
			paramBinding.applySettings(connection.getSettings());
			bindingList.add(paramBinding);
		}
		return bindingList;
	}

	private TableMetadata getProcedureMetadata(String db, String schema, String procName)
			throws SchemaException {
		return connection.loadProcedureParameters(db, schema, procName);
	}

}
