package PelleRa;

import java.sql.Types;

/**
 * Runs the sub-selects of a select before it: a column compared with IN (or =) a sub-select is
 * given the condition CassandraSelectOperation makes of the sub-select's values, and a scalar
 * sub-select in the select list becomes its value. Sub-selects are run on their own: they cannot
 * name the outer query's columns.
 */
final class SubSelects {
	private final QueryProcessor processor;
	private final DataConnection connection;
	private final ConnectionSettings settings;
	private boolean changed;

	SubSelects(QueryProcessor processor, DataConnection connection, ConnectionSettings settings) {
		this.processor = processor;
		this.connection = connection;
		this.settings = settings;
	}

	/**
	 * The select with its sub-selects run; the same select when it has none.
	 */
	public SelectStatement resolve(SelectStatement select) throws Exception {
		// Done before the select list, since condition() sets changed when it runs a sub-select.
		SqlCondition where = select.getWhere() == null ? null : (SqlCondition) condition(select.getWhere());
		NodeList<SqlColumn> columns = new NodeList<SqlColumn>();
		for (SqlColumn column : select.getColumns()) {
			if (column instanceof SubqueryColumn) {
				// The label takes the column's 0-based position, which is the same in the new list
				// because every column is added exactly once.
				column = new SqlExpressionColumn(scalar((SubqueryColumn) column),
						QueryProcessor.label(column, columns.size()));
				changed = true;
			}
			columns.add(column);
		}
		// With no sub-select, the select is returned untouched and the rebuilt condition is
		// dropped.
		if (!changed)
			return select;
		// The caller's select is changed in place, so the returned object is that same instance.
		select.setWhere(where);
		select.getColumns().clear();
		select.getColumns().addAll(columns);
		return select;
	}

	/**
	 * Never reset, so this stays true after any earlier resolve on this object ran a sub-select.
	 */
	public boolean isChanged() {
		return changed;
	}

	private SqlExpression condition(SqlExpression e) throws Exception {
		if (e instanceof SqlLogicalCondition) {
			SqlLogicalCondition l = (SqlLogicalCondition) e;
			return new SqlLogicalCondition(condition(l.getLeft()), l.getOperator(), condition(l.getRight()));
		}
		if (e instanceof SqlNotCondition)
			return new SqlNotCondition((SqlCondition) condition(((SqlNotCondition) e).getOperand()));
		// Only a comparison whose right side is a sub-select is rewritten; every other leaf is
		// returned as is.
		if (!(e instanceof SqlComparison) || !(((SqlComparison) e).getRight() instanceof SubqueryColumn))
			return e;
		SqlComparison c = (SqlComparison) e;
		String op = c.getOperatorName().toUpperCase();
		// && binds tighter than ||, so this refuses a left side that is not a named column, or any
		// operator other than IN, NOT IN and =.
		if (!(c.getLeft() instanceof SqlNamedColumn) || !op.equals("IN") && !op.equals("NOT IN") && !op.equals("="))
			throw ErrorFactory.create(ErrorCategory.SQL, "The engine cannot compare with a sub-select by {0}.", op);
		changed = true;
		SelectStatement sub = ((SubqueryColumn) c.getRight()).getSelect();
		// The rows are read whole, and the result is closed in finally even when reading fails.
		QueryResult subResult = run(sub);
		SubSelectCursor rows;
		try {
			rows = new SubSelectCursor(subResult);
		} finally {
			subResult.close();
		}
		SqlNamedColumn column = (SqlNamedColumn) c.getLeft();
		// An unqualified column gives a one-node path; table.column gives two nodes, table first.
		QueryNode[] path = column.getTable() == null
				? new QueryNode[] { new TableQuery(TableReference.create(null, column.getName(), null), 0) }
				: new QueryNode[] { new TableQuery(TableReference.create(null, column.getTable(), null), 0),
						new TableQuery(TableReference.create(null, column.getName(), null), 0) };
		// run() has already made sure the sub-select gives exactly one column.
		SelectItem[] items = { new SelectItem(sub.getColumns().get(0)) };
		SelectResult result = new CassandraSelectOperation(new ConnectionContext("engine"), sub.getTable(),
				Dialect.instance(), null, sub.distinct, !sub.groupBy.isEmpty())
				.run(new SelectNode(path, items), rows);
		String text = result.getCondition();
		// The condition text is reparsed by wrapping it in a throwaway SELECT; FALSE becomes 1 = 0
		// so that an empty match set still parses as a comparison.
		SqlCondition replaced = ExpressionParser.parseQuery("SELECT * FROM t WHERE "
				+ (text.equals("FALSE") ? "1 = 0" : text)).getStatement().getWhere();
		// The operation is never told the operator, so = and IN get the same condition and NOT IN
		// is that condition negated.
		return op.equals("NOT IN") ? new SqlNotCondition(replaced) : replaced;
	}

	/**
	 * The value of a scalar sub-select: its one column's value in its one row, null when it gives
	 * no row; written as a literal of the column's type, which CachingStatementStep finds.
	 */
	private SqlLiteral scalar(SubqueryColumn e) throws Exception {
		SelectStatement sub = e.getSelect();
		// The text is rebuilt from the statement tree before it runs and before the metadata
		// lookup below.
		sub.text = new BaseSqlWriter(settings.rewriteOptions).formatSelect(sub, false);
		QueryResult result = run(sub);
		ColumnMetadata[] columns;
		SubSelectCursor rows;
		try {
			columns = result.getColumnMetadata();
			rows = new SubSelectCursor(result);
		} finally {
			result.close();
		}
		// No row gives NULL; two or more are an error.
		if (rows.getRowCount() > 1)
			throw ErrorFactory.create(ErrorCategory.SQL, "The sub-select gives more than one row.");
		Object value = rows.getRowCount() == 0 ? null : rows.getValue(0, 0);
		TypeSizes type = new CachingStatementStep(e).getTypeSizes(
				new MetadataContext(new DriverConnection(processor, connection, settings), sub, columns));
		// With no type found, the value is treated as VARCHAR and written as text.
		int t = type != null ? type.dataType : Types.VARCHAR;
		// For example, INTEGER 42 gives the NUMBER literal "42", while a DATE or any type not
		// listed gives TEXT.
		SqlValueKind kind = value == null ? SqlValueKind.NULL
				: t == Types.BOOLEAN || t == Types.BIT ? SqlValueKind.BOOLEAN
				: t == Types.TINYINT || t == Types.SMALLINT || t == Types.INTEGER || t == Types.BIGINT
						|| t == Types.REAL || t == Types.FLOAT || t == Types.DOUBLE || t == Types.NUMERIC
						|| t == Types.DECIMAL ? SqlValueKind.NUMBER : SqlValueKind.TEXT;
		return new SqlLiteral(new SqlValue(kind, value == null ? null : value.toString()));
	}

	/**
	 * Runs the sub-select through the engine; it must give one column.
	 */
	private QueryResult run(SelectStatement sub) throws Exception {
		Command command = QueryProcessor.pushDownCommand(connection, settings, sub);
		QueryResult result = processor.execute(connection, command, null);
		int count = result.getColumnCount();
		// The result is closed before the throw; on success the caller must close it.
		if (count != 1) {
			result.close();
			throw ErrorFactory.create(ErrorCategory.SQL, "The sub-select must give one column, not {0}.", count);
		}
		return result;
	}
}
