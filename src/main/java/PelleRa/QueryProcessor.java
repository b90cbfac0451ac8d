package PelleRa;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The client-side SQL engine of a connection: for a SELECT that Cassandra cannot run by itself, it
 * sends Cassandra the part it can run and computes the rest over the rows that come back: the
 * WHERE filter, expressions and functions, grouping and aggregates, DISTINCT, ORDER BY and LIMIT.
 * It keeps the session's last result for @@ROWCOUNT.
 */
final class QueryProcessor implements ExecContext {
	private final ConfigSource source;
	private QueryResult result;

	public QueryProcessor(ConfigSource source) {
		this.source = source;
	}

	@Override
	public QueryResult getResult() {
		return result;
	}

	/**
	 * Runs the command on the connection. A SELECT that Cassandra can run whole goes as it is;
	 * otherwise the server is sent its pushed-down part (with the WHERE and the first ORDER BY item
	 * when it can run them) and the engine computes the rest.
	 */
	public QueryResult execute(DataConnection connection, Command command, ParameterList parameters)
			throws Exception {
		SqlStatement statement = command.getCommandInfo().getQuery().getStatement();
		ConnectionSettings settings = source.getSettings();
		if (statement instanceof ExecStatement && settings != null && !settings.queryPassthrough)
			return result = TableFunction.execSp(new Connection(connection, source), (ExecStatement) statement,
					parameterValues(parameters), this);
		if (!(statement instanceof SelectStatement) || settings == null || settings.queryPassthrough) {
			result = connection.execute(command, parameters, 0);
			if (statement instanceof InsertStatement && source instanceof CassandraConnectionSource)
				((CassandraConnectionSource) source).setLastInsert(new InsertInfo(source.getCatalog(),
						statement.getTable().getKeyspace(), statement.getTable().getName(), new ArrayList<ResultRow>()));
			return result;
		}
		SelectStatement select = (SelectStatement) statement;
		SubSelects subSelects = new SubSelects(this, connection, settings);
		select = subSelects.resolve(select);
		if (subSelects.isChanged())
			command = pushDownCommand(connection, settings, select);
		List<Object> values = parameterValues(parameters);
		if (select.having != null)
			throw ErrorFactory.create(ErrorCategory.SQL, "The engine does not compute {0}.", "HAVING");
		if (!select.joins.isEmpty())
			return process(select, join(connection, settings, select, values), true, values, false);
		if (!needsEngine(select) && runsOnServer(command))
			return result = connection.execute(command, parameters, 0);
		if (select.getTable() == null)
			return process(select, null, true, values, false);
		boolean withWhere = select.getWhere() != null && !computed(select.getWhere())
				&& runsOnServer(pushDownCommand(connection, settings, pushDown(select, true, false)));
		boolean withOrder = withWhere && select.orderBy.size() == 2 && !computed(select.orderBy.get(0).expression)
				&& runsOnServer(pushDownCommand(connection, settings, pushDown(select, true, true)));
		RewriteSession split = new RewriteSession(select, rewriteKind(select, withWhere, withOrder), withOrder);
		Command sent = pushDownCommand(connection, settings, StatementRewriter.create(split)
				.rewrite(new SqlRequest(command.getCommandInfo().getQuery().getText())));
		// The server is given the parameters its WHERE holds, in their order.
		ParameterList sentParameters = new ParameterList();
		if (withWhere && parameters != null) {
			NodeList<ParameterNode> found = new NodeList<>();
			pushDown(select, true, false).accept(new ParameterCollector(found, new ParameterFilter()));
			for (ParameterNode p : found)
				sentParameters.add(parameters.get(p.getIndex()));
		}
		QueryResult rows = connection.execute(sent, sentParameters, 0);
		return process(select, rows, !withWhere, values, withOrder);
	}

	static Command pushDownCommand(DataConnection connection, ConnectionSettings settings, SelectStatement select)
			throws Exception {
		String text = new BaseSqlWriter(settings.rewriteOptions).formatSelect(select, false);
		return connection.prepareCommand(new CommandInfo("engine", ExpressionParser.parseQuery(text)));
	}

	/**
	 * The first clause Cassandra does not run, which names the rewriter that makes what it is sent.
	 */
	private static RewriteSession.Kind rewriteKind(SelectStatement select, boolean withWhere, boolean withOrder) {
		if (!withWhere)
			return RewriteSession.Kind.Where;
		if (!select.orderBy.isEmpty() && !withOrder)
			return RewriteSession.Kind.OrderBy;
		if (!select.groupBy.isEmpty())
			return RewriteSession.Kind.Grouping;
		if (select.offset != null)
			return RewriteSession.Kind.Offset;
		if (select.limit != null)
			return RewriteSession.Kind.Limit;
		return RewriteSession.Kind.SelectListItem;
	}

	private static List<Object> parameterValues(ParameterList parameters) {
		List<Object> values = new ArrayList<>();
		if (parameters != null)
			for (Parameter p : parameters)
				values.add(p.getValue());
		return values;
	}

	/**
	 * The rows of the FROM table joined with each joined table in turn by a JoinStep: every table's
	 * rows are read whole, and the joined rows carry all their columns, labelled by table.
	 */
	private QueryResult join(DataConnection connection, ConnectionSettings settings, SelectStatement select,
			List<Object> values) throws Exception {
		PlanContext plan = new PlanContext(new ExecState(connection, settings));
		TableQuery left = new TableQuery(select.getTable(), 0);
		for (int i = 0; i < select.joins.size(); i++) {
			SelectStatement.Join j = select.joins.get(i);
			JoinCondition condition = new JoinCondition(j.kind, j.on, source, values);
			plan.setValue(JoinSupport.getJoinKey(), condition);
			left = new JoinStep(plan, j.table, condition, null, false, false).run(left, new TableQuery(j.table, i + 1));
			if (left == null)
				throw ErrorFactory.create(ErrorCategory.SQL, "The join with {0} cannot be run.", j.table.getName());
		}
		return new ArrayRowSource(left.getColumns(), left.getRows(), null);
	}

	/**
	 * Whether ClusteringQueryValidator finds that the server runs the whole command.
	 */
	private boolean runsOnServer(Command command) throws Exception {
		ClusteringQueryValidator validator = new ClusteringQueryValidator();
		validator.setSource(source);
		validator.setCommand(command);
		return validator.validate();
	}

	/**
	 * Whether the select holds anything CQL lacks: arithmetic, a function only the engine computes,
	 * DISTINCT (which CQL takes on partition keys alone) or no table; what the server cannot filter,
	 * order or aggregate the validator finds.
	 */
	public static boolean needsEngine(SelectStatement select) {
		if (select.getTable() == null || select.distinct)
			return true;
		for (SqlColumn column : select.getColumns())
			if (column instanceof SqlExpressionColumn || computed(column))
				return true;
		for (SqlExpression e : select.groupBy)
			if (computed(e))
				return true;
		for (SelectStatement.OrderByItem item : select.orderBy)
			if (computed(item.expression))
				return true;
		return computed(select.getWhere());
	}

	private static boolean computed(SqlExpression e) {
		if (e instanceof BinaryOperation)
			return true;
		if (e instanceof FunctionCall) {
			FunctionCall f = (FunctionCall) e;
			if (FunctionRegistry.lookup(f.getName()) != null && !FunctionRegistry.isAggregateFunction(f.getName()))
				return true;
			for (SqlExpression a : f.getArguments())
				if (computed(a))
					return true;
		}
		// CQL relations start with a column.
		if (e instanceof SqlComparison && ((SqlComparison) e).getLeft() instanceof SqlLiteral)
			return true;
		if (e instanceof SqlComparison)
			return computed(((SqlComparison) e).getLeft()) || computed(((SqlComparison) e).getRight());
		if (e instanceof SqlLogicalCondition)
			return computed(((SqlLogicalCondition) e).getLeft()) || computed(((SqlLogicalCondition) e).getRight());
		if (e instanceof SqlNotCondition)
			return computed(((SqlNotCondition) e).getOperand());
		if (e instanceof SqlExpressionGroup)
			for (SqlExpression item : ((SqlExpressionGroup) e).getExpressions())
				if (computed(item))
					return true;
		return false;
	}

	/**
	 * The select Cassandra is sent: every column of the table, with the WHERE when the server can
	 * run it, ordered by the first ORDER BY column when the server sorts by it.
	 */
	public static SelectStatement pushDown(SelectStatement select, boolean withWhere, boolean withFirstOrder) {
		SelectStatement sent = new JsonSelect();
		sent.setTable(select.getTable());
		sent.getColumns().add(new SqlWildcard(null));
		if (withWhere)
			sent.setWhere(select.getWhere());
		if (withFirstOrder)
			sent.orderBy.add(select.orderBy.get(0));
		return sent;
	}

	/**
	 * Computes the select over the rows the server gave for its pushed-down part; filter says the
	 * WHERE is still to be applied, sortedByFirstKey that the rows come sorted by the first ORDER BY
	 * item.
	 */
	public QueryResult process(SelectStatement select, QueryResult rows, boolean filter, List<Object> parameters,
			boolean sortedByFirstKey) throws Exception {
		// A select-list function with a nested aggregate that ORDER BY names by its alias: the inner
		// select computes what it needs, the outer the function and the order.
		SelectStatement outer = new AliasInOrderByRule(new RewriteSession(select, RewriteSession.Kind.OrderBy, false))
				.apply();
		if (outer != null)
			return process(outer, process(outer.getTable().getSelect(), rows, filter, parameters, false), false,
					parameters, false);
		ColumnMetadata[] inputColumns = rows != null ? rows.getColumnMetadata() : new ColumnMetadata[0];
		List<Object[]> input = rows != null ? rows.readRows(-1) : new ArrayList<>();
		if (rows == null)
			input.add(new Object[0]);
		ExpressionCompiler compiler = new ExpressionCompiler(source);
		compiler.setColumns(inputColumns);
		if (parameters != null)
			compiler.setParameters(parameters);
		ParserContext context = new ParserContext(this, source);
		ArrayRowSource in = new ArrayRowSource(inputColumns, input, null);

		// The WHERE keeps the rows for which it is true; false and unknown drop them.
		List<Integer> kept = new ArrayList<>();
		ExpressionNode where = filter && select.getWhere() != null ? compiler.compile(select.getWhere()) : null;
		for (int i = 0; i < input.size(); i++) {
			in.seekRow(i);
			if (where == null || Boolean.TRUE.equals(where.evaluate(context, in)))
				kept.add(i);
		}

		// The select list, the wildcard spread over the row's columns.
		List<OutputColumn> outputs = new ArrayList<>();
		for (SqlColumn column : select.getColumns()) {
			if (column instanceof SqlWildcard) {
				for (int i = 0; i < inputColumns.length; i++)
					outputs.add(new OutputColumn(inputColumns[i], null,
							new ColumnExpression(inputColumns[i].getName(), i, inputColumns[i]), null));
				continue;
			}
			SqlExpression e = column instanceof SqlNamedColumn || column instanceof FunctionCall ? column
					: column.getExpression();
			String label = label(column, outputs.size());
			if (e instanceof FunctionCall && FunctionRegistry.isAggregateFunction(((FunctionCall) e).getName())) {
				Aggregate aggregate = new Aggregate((FunctionCall) e, compiler);
				outputs.add(new OutputColumn(aggregate.metadata(context, label), label, null, aggregate));
			} else {
				ExpressionNode node = compiler.compile(e);
				ColumnMetadata m = node instanceof ColumnExpression ? inputColumns[((ColumnExpression) node).getIndex()]
						: null;
				outputs.add(new OutputColumn(m != null ? relabel(m, column.hasAlias() ? label : null)
						: computedColumn(label, node.getResultType(context)), label, node, null));
			}
		}

		// One output row a kept row, or a group when there is GROUP BY or an aggregate; each output
		// row remembers the input row its other expressions are read on.
		List<Object[]> output = new ArrayList<>();
		List<Integer> sources = new ArrayList<>();
		boolean grouped = !select.groupBy.isEmpty();
		for (OutputColumn o : outputs)
			grouped |= o.aggregate != null;
		if (grouped) {
			List<ExpressionNode> keys = new ArrayList<>();
			for (SqlExpression e : select.groupBy)
				keys.add(compiler.compile(e));
			// The groups of each page of rows are a partial result; MergedResult joins them page
			// after page, a group's rows in the order they came.
			int page = source != null && source.getSettings() != null && source.getSettings().pageSize > 0
					? source.getSettings().pageSize : Math.max(kept.size(), 1);
			ResultSource merged = null;
			for (int start = 0; start < kept.size(); start += page) {
				Hashtable<GroupKey, List<Object>> part = new Hashtable<>();
				for (int i : kept.subList(start, Math.min(start + page, kept.size()))) {
					in.seekRow(i);
					List<Object> key = new ArrayList<>();
					for (ExpressionNode k : keys)
						key.add(k.evaluate(context, in));
					part.computeIfAbsent(new Key(key), x -> new ArrayList<>()).add(i);
				}
				GenericResult result = new GenericResult(ResultState.Partial);
				result.setGroupedItems(part);
				merged = merged == null ? result : new MergedResult(merged, result, true, false);
			}
			List<List<Integer>> groups = new ArrayList<>();
			if (merged != null)
				for (List<Object> rowsOfGroup : merged.getGroupedItems().values()) {
					List<Integer> group = new ArrayList<>();
					for (Object i : rowsOfGroup)
						group.add((Integer) i);
					groups.add(group);
				}
			groups.sort((a, b) -> a.get(0) - b.get(0));
			if (groups.isEmpty() && keys.isEmpty())
				groups.add(new ArrayList<>());
			for (List<Integer> group : groups) {
				Object[] row = new Object[outputs.size()];
				for (int c = 0; c < row.length; c++) {
					OutputColumn o = outputs.get(c);
					if (o.aggregate != null)
						row[c] = o.aggregate.compute(context, in, group);
					else if (!group.isEmpty() && in.seekRow(group.get(0)))
						row[c] = o.node.evaluate(context, in);
				}
				output.add(row);
				sources.add(group.isEmpty() ? -1 : group.get(0));
			}
		} else {
			for (int i : kept) {
				in.seekRow(i);
				Object[] row = new Object[outputs.size()];
				for (int c = 0; c < row.length; c++)
					row[c] = outputs.get(c).node.evaluate(context, in);
				output.add(row);
				sources.add(i);
			}
		}

		if (select.distinct) {
			Set<List<Object>> seen = new HashSet<>();
			for (int r = 0; r < output.size(); r++)
				if (!seen.add(Arrays.asList(output.get(r)))) {
					output.remove(r);
					sources.remove(r--);
				}
		}

		if (!select.orderBy.isEmpty())
			output = order(select, outputs, output, sources, compiler, context, in, sortedByFirstKey);

		int offset = select.offset != null ? ((Number) compiler.compile(select.offset).evaluate(context, in)).intValue() : 0;
		int limit = select.limit != null ? ((Number) compiler.compile(select.limit).evaluate(context, in)).intValue()
				: Integer.MAX_VALUE;
		output = new ArrayList<>(output.subList(Math.min(offset, output.size()),
				(int) Math.min((long) offset + limit, output.size())));

		ColumnMetadata[] columns = new ColumnMetadata[outputs.size()];
		for (int c = 0; c < columns.length; c++)
			columns[c] = outputs.get(c).metadata;
		ArrayRowSource computed = new ArrayRowSource(columns, output, context);
		result = computed;
		return computed;
	}

	/**
	 * The label of the select-list item at the given output position: its alias, a column's name,
	 * a function's name in lower case, else exprN.
	 */
	static String label(SqlColumn column, int position) {
		return column.hasAlias() ? column.getAlias()
				: column instanceof SqlNamedColumn ? column.getName()
				: column instanceof FunctionCall ? column.getName().toLowerCase() : "expr" + (position + 1);
	}

	/**
	 * Sorts the output rows by the ORDER BY items: a select-list label names its output column,
	 * anything else is evaluated on the row's input row.
	 */
	private List<Object[]> order(SelectStatement select, List<OutputColumn> outputs, List<Object[]> output,
			List<Integer> sources, ExpressionCompiler compiler, ParserContext context, ArrayRowSource in,
			boolean sortedByFirstKey) throws Exception {
		int items = select.orderBy.size();
		List<Object[]> keyed = new ArrayList<>();
		for (int r = 0; r < output.size(); r++) {
			Object[] entry = new Object[items + 1];
			entry[items] = output.get(r);
			keyed.add(entry);
		}
		SortContext[] orders = new SortContext[items];
		for (int k = 0; k < items; k++) {
			SelectStatement.OrderByItem item = select.orderBy.get(k);
			orders[k] = new SortContext(this, true, item.descending);
			int label = -1;
			if (item.expression instanceof SqlNamedColumn && ((SqlNamedColumn) item.expression).getTable() == null)
				for (int c = 0; c < outputs.size() && label < 0; c++)
					if (StringUtils.equalsIgnoreCase(outputs.get(c).label, ((SqlNamedColumn) item.expression).getName()))
						label = c;
			ExpressionNode node = label < 0 ? compiler.compile(item.expression) : null;
			for (int r = 0; r < output.size(); r++) {
				if (label >= 0)
					keyed.get(r)[k] = output.get(r)[label];
				else if (sources.get(r) >= 0 && in.seekRow(sources.get(r)))
					keyed.get(r)[k] = node.evaluate(context, in);
			}
		}
		if (sortedByFirstKey && items == 2) {
			// The store sorted by the first item: OrderByMerger orders each run of equal first keys by
			// the second.
			OrderByMerger merger = new OrderByMerger();
			merger.setOrdering(Arrays.<OrderExpr>asList(new ColumnExpr(select.orderBy.get(0).expression, 0, true),
					new ColumnExpr(select.orderBy.get(1).expression, 1, true)), orders[1]);
			List<Item> rows = new ArrayList<>();
			for (Object[] entry : keyed)
				rows.add(new ItemRow(entry));
			keyed.clear();
			for (Item item : merger.orderRows(rows, true))
				keyed.add(new Object[] { null, null, item.getEntry(items).getValue() });
		} else
			keyed.sort((a, b) -> {
				try {
					for (int k = 0; k < items; k++) {
						int c = orders[k].compare(a[k], b[k]);
						if (c != 0)
							return c;
					}
					return 0;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		List<Object[]> sorted = new ArrayList<>();
		for (Object[] entry : keyed)
			sorted.add((Object[]) entry[items]);
		return sorted;
	}

	/**
	 * The column under another label; the same column when there is none.
	 */
	private static ColumnMetadata relabel(ColumnMetadata c, String label) {
		return label == null ? c : new Table(c.index, c, c.tableLabel, label);
	}

	/**
	 * A computed column; the engine's own integer codes 5000 to 5003 are reported as the JDBC types
	 * they compute in.
	 */
	static ColumnMetadata computedColumn(String label, TypeDetails type) {
		int sqlType = type.sqlType == 5000 ? Types.SMALLINT : type.sqlType == 5001 ? Types.INTEGER
				: type.sqlType == 5002 ? Types.BIGINT : type.sqlType == 5003 ? Types.DECIMAL
				: type.sqlType == Types.NULL ? Types.VARCHAR : type.sqlType;
		String name;
		try {
			name = JDBCType.valueOf(sqlType).getName().toLowerCase();
		} catch (IllegalArgumentException e) {
			name = "text";
		}
		return new ColumnMetadata(label, name, sqlType);
	}

	private static final class OutputColumn {
		final ColumnMetadata metadata;
		final String label;
		final ExpressionNode node;
		final Aggregate aggregate;

		OutputColumn(ColumnMetadata metadata, String label, ExpressionNode node, Aggregate aggregate) {
			this.metadata = metadata;
			this.label = label != null ? label : metadata.getLabel();
			this.node = node;
			this.aggregate = aggregate;
		}
	}

	/**
	 * MIN, MAX or COUNT over a group, of all values or of the distinct ones. MAX folds the values
	 * with ReadTimeoutHandler, MIN the same way in the reverse order; nulls are left out.
	 */
	private final class Aggregate implements AggregateContext {
		private final String name;
		private final ExpressionNode argument;
		private final boolean distinct;
		private final SortContext order;

		Aggregate(FunctionCall call, ExpressionCompiler compiler) throws Exception {
			name = call.getName().toUpperCase();
			if (!name.equals("MIN") && !name.equals("MAX") && !name.equals("COUNT"))
				throw ErrorFactory.create(ErrorCategory.SQL, "The engine does not compute {0}.", name);
			SqlExpression arg = call.getArguments().isEmpty() ? null : call.getArguments().get(0);
			boolean d = arg instanceof FunctionCall && "DISTINCT".equalsIgnoreCase(((FunctionCall) arg).getName());
			if (d)
				arg = ((FunctionCall) arg).getArguments().get(0);
			distinct = d;
			argument = arg == null || arg instanceof SqlWildcard ? null : compiler.compile(arg);
			order = new SortContext(QueryProcessor.this, true, name.equals("MIN"));
		}

		@Override
		public SortContext getComparator() {
			return order;
		}

		ColumnMetadata metadata(ParserContext context, String label) throws Exception {
			return computedColumn(label, name.equals("COUNT") || argument == null
					? new TypeDetails(Types.BIGINT, Types.BIGINT, 19, 0) : argument.getResultType(context));
		}

		Object compute(ParserContext context, ArrayRowSource in, List<Integer> group) throws Exception {
			Collection<Object> values = distinct ? new LinkedHashSet<>() : new ArrayList<>();
			for (int i : group) {
				in.seekRow(i);
				Object v = argument == null ? Boolean.TRUE : argument.evaluate(context, in);
				if (v != null)
					values.add(v);
			}
			if (name.equals("COUNT"))
				return (long) values.size();
			AggregateBase fold = new ReadTimeoutHandler(this, null, ValueType.DEFAULT);
			Accumulator accumulator = new Accumulator();
			for (Object v : values)
				fold.add(accumulator, v);
			return accumulator.getValue();
		}
	}

	/**
	 * The GROUP BY values of a group.
	 */
	private static final class Key implements GroupKey {
		private final List<Object> values;

		Key(List<Object> values) {
			this.values = values;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Key && ((Key) o).values.equals(values);
		}

		@Override
		public int hashCode() {
			return values.hashCode();
		}
	}
}
