/*
 * Turns a statement tree back into SQL text by dispatching on each node's type: format picks the
 * statement kind, formatSelect writes a SELECT's clauses in a fixed order, and the expression,
 * condition, column and value formatters call one another recursively down the tree. Names go
 * through quoteName, which reads the delimiter pair from the settings on each call; no other state
 * is kept, so one writer can format many statements.
 */
package PelleRa;

import java.util.List;

/**
 * Prints a statement tree as SQL text. Names are printed with the settings' delimiters, text
 * literals in single quotes with '' for a quote, parameters as "?".
 */
class BaseSqlWriter {
	protected final WriterSettings settings;

	public BaseSqlWriter(WriterSettings settings) {
		this.settings = settings;
	}

	public String format(SqlStatement statement) throws Exception {
		StringBuilder sb = new StringBuilder();
		// SELECT and native text return at once; the other kinds build into sb and reach the
		// return at the end, and a kind not listed here gives an empty string.
		if (statement instanceof SelectStatement) {
			return formatSelect((SelectStatement) statement, false);
		} else if (statement instanceof InsertStatement) {
			// Names and values are gathered in two builders in one pass so the i-th name lines up
			// with the i-th value; with empty delimiters, columns a and b set to 1 and 'x' give
			// INSERT INTO t (a, b) VALUES (1, 'x').
			StringBuilder values = new StringBuilder();
			sb.append("INSERT INTO ").append(formatTable(statement.getTable())).append(" (");
			for (SqlColumn c : statement.getColumns()) {
				// values is still empty only before the first column, so this puts a comma before
				// every name but the first; it has to run before values is appended to below.
				if (values.length() > 0)
					sb.append(", ");
				values.append(values.length() > 0 ? ", " : "").append(formatExpression(c.getExpression()));
				sb.append(quoteName(c.getName()));
			}
			sb.append(") VALUES (").append(values).append(")");
		} else if (statement instanceof UpdateStatement) {
			sb.append("UPDATE ").append(formatTable(statement.getTable())).append(" SET ");
			for (int i = 0; i < statement.getColumns().size(); i++) {
				SqlColumn c = statement.getColumns().get(i);
				sb.append(i > 0 ? ", " : "").append(quoteName(c.getName())).append(" = ")
						.append(formatExpression(c.getExpression()));
			}
			appendWhere(sb, statement.getWhere());
		} else if (statement instanceof DeleteStatement) {
			sb.append("DELETE ");
			for (int i = 0; i < statement.getColumns().size(); i++)
				sb.append(i > 0 ? ", " : "").append(formatColumn(statement.getColumns().get(i)));
			// With no listed columns this gives DELETE FROM t; with columns a and b it gives
			// DELETE a, b FROM t.
			sb.append(statement.getColumns().isEmpty() ? "" : " ").append("FROM ")
					.append(formatTable(statement.getTable()));
			appendWhere(sb, statement.getWhere());
		} else if (statement instanceof CreateTableStatement) {
			CreateTableStatement create = (CreateTableStatement) statement;
			// For example CREATE TABLE IF NOT EXISTS ks.t (id int PRIMARY KEY, v text).
			sb.append("CREATE TABLE ").append(create.ifNotExists ? "IF NOT EXISTS " : "")
					.append(formatTable(create.getTable())).append(" (")
					.append(formatColumnDefinitions(create.definitions)).append(")");
		} else if (statement instanceof DropTableStatement) {
			sb.append("DROP TABLE ").append(((DropTableStatement) statement).ifExists ? "IF EXISTS " : "")
					.append(formatTable(statement.getTable()));
		} else if (statement instanceof ExecStatement) {
			ExecStatement exec = (ExecStatement) statement;
			sb.append("EXEC ").append(formatTable(exec.getTable()));
			// The first argument follows the procedure name after a space, the rest after commas,
			// and a named one is written as @name = value, e.g. EXEC p 1, @x = 'a'; argumentNames
			// needs an entry, possibly null, for every argument.
			for (int i = 0; i < exec.arguments.size(); i++) {
				sb.append(i > 0 ? ", " : " ");
				if (exec.argumentNames.get(i) != null)
					sb.append("@").append(exec.argumentNames.get(i)).append(" = ");
				sb.append(formatExpression(exec.arguments.get(i)));
			}
		} else if (statement instanceof NativeStatement) {
			return statement.text;
		}
		return sb.toString();
	}

	/**
	 * A SELECT; with json, as SELECT JSON, which returns each row as one JSON text.
	 */
	public String formatSelect(SelectStatement s, boolean json) throws Exception {
		StringBuilder sb = new StringBuilder("SELECT ");
		// JSON comes before DISTINCT, giving SELECT JSON DISTINCT a, b.
		sb.append(json ? "JSON " : "").append(s.distinct ? "DISTINCT " : "");
		for (int i = 0; i < s.getColumns().size(); i++)
			sb.append(i > 0 ? ", " : "").append(formatColumn(s.getColumns().get(i)));
		if (s.getTable() != null)
			sb.append(" FROM ").append(formatTable(s.getTable()));
		for (SelectStatement.Join join : s.joins) {
			// An INNER join is written as a bare JOIN, any other kind such as LEFT is written
			// before the word, and ON is added only when the join has a condition.
			sb.append(join.kind.equals("INNER") ? " " : " " + join.kind + " ").append("JOIN ")
					.append(formatTable(join.table));
			if (join.on != null)
				sb.append(" ON ").append(formatCondition(join.on));
		}
		// The clauses follow in the order SQL requires (WHERE, GROUP BY, HAVING, ORDER BY, LIMIT,
		// OFFSET), and each is skipped when it is null or empty.
		appendWhere(sb, s.getWhere());
		appendList(sb, " GROUP BY ", s.groupBy);
		if (s.having != null)
			sb.append(" HAVING ").append(formatCondition(s.having));
		for (int i = 0; i < s.orderBy.size(); i++) {
			SelectStatement.OrderByItem item = s.orderBy.get(i);
			// Every ORDER BY item gets an explicit direction, so items a and b with no DESC print
			// ORDER BY a ASC, b ASC.
			sb.append(i > 0 ? ", " : " ORDER BY ").append(formatExpression(item.expression))
					.append(item.descending ? " DESC" : " ASC");
		}
		if (s.limit != null)
			sb.append(" LIMIT ").append(formatExpression(s.limit));
		if (s.offset != null)
			sb.append(" OFFSET ").append(formatExpression(s.offset));
		return sb.toString();
	}

	private void appendWhere(StringBuilder sb, SqlCondition where) throws Exception {
		if (where != null)
			sb.append(" WHERE ").append(formatCondition(where));
	}

	/**
	 * The head takes the place of the separator before the first item, so an empty list writes
	 * nothing, not even the head.
	 */
	private void appendList(StringBuilder sb, String head, List<SqlExpression> items) throws Exception {
		for (int i = 0; i < items.size(); i++)
			sb.append(i > 0 ? ", " : head).append(formatExpression(items.get(i)));
	}

	/**
	 * A table as keyspace.name; CQL has no table aliases, so only a sub-select keeps its alias.
	 */
	public String formatTable(TableReference t) throws Exception {
		// A sub-select is written in parentheses followed by its alias, as (SELECT ...) sub.
		if (t.getSelect() != null)
			return "(" + formatSelect(t.getSelect(), false) + ") " + quoteName(t.getAlias());
		return (t.getSchema() != null ? quoteName(t.getSchema()) + "." : "") + quoteName(t.getName());
	}

	protected String quoteName(String name) {
		String[] q = settings.getQuoteDelimiters();
		// A name that is more than one word, such as a child table's "people.tags", is always quoted.
		if (q[0].isEmpty() && name != null && !name.matches("\\w+"))
			return "\"" + quoteIdentifierWith(name, "\"") + "\"";
		// q[0] is the opening and q[1] the closing delimiter, and the closing one is doubled
		// inside the name: with [ and ], my]name becomes [my]]name]. With empty delimiters a
		// single word such as id comes back as it is.
		return q[0] + quoteIdentifier(name) + q[1];
	}

	public String formatCondition(SqlCondition condition) throws Exception {
		if (condition instanceof SqlLogicalCondition) {
			SqlLogicalCondition c = (SqlLogicalCondition) condition;
			// Each side goes through formatOperand, which adds parentheses only around a nested
			// condition of the other operator.
			return formatOperand(c.getLeft(), c.getOperator())
					+ (c.getOperator() == SqlLogicalOperator.And ? " AND " : " OR ")
					+ formatOperand(c.getRight(), c.getOperator());
		}
		if (condition instanceof SqlNotCondition)
			return "NOT (" + formatCondition(((SqlNotCondition) condition).getOperand()) + ")";
		SqlComparison c = (SqlComparison) condition;
		String op = c.getOperatorName();
		// An operator starting with IS, such as IS NOT, has no right operand and is always
		// followed by NULL, giving x IS NOT NULL.
		if (op.startsWith("IS"))
			return formatExpression(c.getLeft()) + " " + op + " NULL";
		return formatExpression(c.getLeft()) + " " + op + " " + formatExpression(c.getRight());
	}

	/**
	 * An operand of AND or OR in parentheses when it is the other of the two.
	 */
	private String formatOperand(SqlExpression e, SqlLogicalOperator parent) throws Exception {
		// A non-logical operand is given the parent's operator so it is never wrapped: an OR under
		// an AND prints (a = 1 OR b = 2) AND c = 3, while an AND nested under an AND stays flat.
		String text = formatExpression(e);
		SqlLogicalOperator op = e instanceof SqlLogicalCondition ? ((SqlLogicalCondition) e).getOperator() : parent;
		return op != parent ? "(" + text + ")" : text;
	}

	public String formatExpression(SqlExpression e) throws Exception {
		// The first matching test wins, so the order of these checks matters for a node that fits
		// more than one of them; a node that fits none throws.
		if (e instanceof SqlCondition)
			return formatCondition((SqlCondition) e);
		if (e instanceof SqlLiteral)
			return formatValue((SqlLiteral) e);
		if (e instanceof ParameterNode)
			return "?";
		if (e instanceof BinaryOperation)
			return formatBinary((BinaryOperation) e);
		if (e instanceof SubqueryColumn)
			return formatSubquery((SubqueryColumn) e);
		if (e instanceof SqlExpressionGroup) {
			// sb.length() > 1 holds once the opening parenthesis and the first item are in, so
			// commas fall between items, as (1, 2, 3); an empty group prints ().
			StringBuilder sb = new StringBuilder("(");
			for (SqlExpression item : ((SqlExpressionGroup) e).getExpressions())
				sb.append(sb.length() > 1 ? ", " : "").append(formatExpression(item));
			return sb.append(")").toString();
		}
		if (e instanceof SqlColumn)
			return formatColumn((SqlColumn) e);
		throw new IllegalArgumentException("Unknown node " + e);
	}

	/**
	 * A column of a select list or of DELETE, with its alias.
	 */
	public String formatColumn(SqlColumn column) throws Exception {
		String text;
		if (column instanceof SqlWildcard)
			text = column.getTable() != null ? quoteName(column.getTable()) + ".*" : "*";
		else if (column instanceof FunctionCall) {
			StringBuilder sb = new StringBuilder(column.getName()).append("(");
			List<SqlExpression> args = ((FunctionCall) column).getArguments();
			for (int i = 0; i < args.size(); i++)
				sb.append(i > 0 ? ", " : "").append(args.get(i) instanceof SqlWildcard ? "*" : formatExpression(args.get(i)));
			text = sb.append(")").toString();
		} else if (column instanceof SubqueryColumn)
			text = formatSubquery((SubqueryColumn) column);
		else if (column instanceof SqlConstantColumn)
			text = formatExpression(column.getExpression());
		else
			text = (column.getTable() != null ? quoteName(column.getTable()) + "." : "") + quoteName(column.getName());
		// An alias is added to any kind of column and quoted like any other name, as count(*) AS
		// n.
		return column.hasAlias() ? text + " AS " + quoteName(column.getAlias()) : text;
	}

	public String formatBinary(BinaryOperation bo) throws Exception {
		return formatExpression(bo.getLeft()) + " " + bo.getOperator() + " " + formatExpression(bo.getRight());
	}

	public String formatValue(SqlLiteral literal) {
		SqlValue v = literal.getValue();
		switch (v.getKind()) {
		case NULL:
			return "NULL";
		case TEXT:
		case DATETIME:
			// Text and date-time values are quoted with each single quote doubled, so O'Brien
			// becomes 'O''Brien'; other kinds print their text form, with NULL as the fallback.
			return "'" + v.getString("").replace("'", "''") + "'";
		default:
			return v.getString("NULL");
		}
	}

	public String formatSubquery(SubqueryColumn column) throws Exception {
		return "(" + formatSelect(column.getSelect(), false) + ")";
	}

	public String formatColumnDefinitions(ColumnDefinitionList<DdlColumn> columnDefinitions) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (DdlColumn c : columnDefinitions)
			sb.append(sb.length() > 0 ? ", " : "").append(quoteName(c.name)).append(" ").append(c.type)
					.append(c.primaryKey ? " PRIMARY KEY" : "");
		return sb.toString();
	}

	/**
	 * The name with each closing delimiter doubled, ready to go between the delimiters.
	 */
	public String quoteIdentifier(String name) {
		return quoteIdentifierWith(name, settings.getQuoteDelimiters()[1]);
	}

	public String quoteIdentifierWith(String name, String quote) {
		// With no closing delimiter there is nothing to escape, so the name comes back as it is;
		// with " as the quote, a"b becomes a""b.
		return quote.isEmpty() ? name : name.replace(quote, quote + quote);
	}

	/**
	 * The closing delimiter, the one that quoteIdentifier doubles inside names.
	 */
	public String getIdentifierQuoting() {
		return settings.getQuoteDelimiters()[1];
	}
}
