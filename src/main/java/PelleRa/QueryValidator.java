package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a statement and asks, part by part, whether the data store can run it: the table, the
 * functions and sub-selects of the select list, each WHERE condition and the ORDER BY columns. A
 * hook that refuses a part marks it; the statement is then only partly supported and the driver
 * does the rest.
 */
abstract class QueryValidator {
	protected CommandInfo context;
	protected ConfigSource dataStore;
	/**
	 * Starts at Full and is lowered when a part is refused.
	 */
	private SupportLevel supportLevel = SupportLevel.Full;
	private final List<Object> unsupported = new ArrayList<Object>();

	public void setSource(ConfigSource source) {
		this.dataStore = source;
	}

	public void setCommand(Command command) {
		this.context = command.getCommandInfo();
	}

	public ConfigSource getDataStore() {
		return dataStore;
	}

	/**
	 * True when the data store can run the whole statement.
	 */
	public boolean validate() throws Exception {
		// Without a command, a query or a statement there is nothing to check, so the answer is
		// false.
		SqlStatement statement = (context != null && context.getQuery() != null) ? context.getQuery().getStatement() : null;
		if (statement == null)
			return false;
		if (statement.getTable() != null)
			validateTable(statement.getTable());
		// Only functions and sub-selects in the select list reach a hook; plain columns pass.
		for (SqlColumn column : statement.getColumns())
			validateExpression(column, ValidationEnv.Select);
		if (statement.getWhere() != null)
			validateWhere(statement.getWhere(), ValidationEnv.Where);
		if (statement instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement;
			// Cassandra runs no joins and no HAVING.
			for (SelectStatement.Join join : select.joins)
				markPartial(join);
			if (select.having != null)
				markPartial(select.having);
			// Only plain column references are checked. A FunctionCall is also a SqlColumn, so it
			// is excluded here, and other expressions are skipped.
			for (SelectStatement.OrderByItem item : select.orderBy)
				if (item.expression instanceof SqlColumn && !(item.expression instanceof FunctionCall))
					validateColumnRef((SqlColumn) item.expression, ValidationEnv.OrderBy);
		}
		// The hooks' return values are not used here; only a lowered support level makes this
		// false.
		return supportLevel == SupportLevel.Full;
	}

	public SupportLevel getSupportLevel() {
		return supportLevel;
	}

	public List<Object> getUnsupported() {
		return unsupported;
	}

	protected void setSupportLevel(SupportLevel level) {
		this.supportLevel = level;
	}

	protected void markUnsupported(Object node) {
		unsupported.add(node);
	}

	private void markPartial(Object node) {
		setSupportLevel(SupportLevel.Partial);
		markUnsupported(node);
	}

	/**
	 * Sub-selects are checked before functions; any other expression passes.
	 */
	private boolean validateExpression(SqlExpression e, ValidationEnv env) throws Exception {
		if (e instanceof SubqueryColumn)
			return validateStatement(e, env);
		if (e instanceof FunctionCall)
			return validateFunction((SqlColumn) e, env);
		return true;
	}

	/**
	 * A sub-select standing as an expression.
	 */
	protected boolean validateStatement(SqlExpression select, ValidationEnv env) {
		// The default accepts. A subclass refuses a part by lowering the support level and marking
		// the node.
		return true;
	}

	protected boolean validateColumnRef(SqlColumn ref, ValidationEnv env) {
		return true;
	}

	/**
	 * Each side of AND, OR and NOT is validated in turn.
	 */
	protected boolean validateWhere(SqlExpression expr, ValidationEnv env) throws Exception {
		if (expr instanceof SqlLogicalCondition) {
			SqlLogicalCondition logical = (SqlLogicalCondition) expr;
			// A missing side counts as valid. Both sides are always visited, even after the left
			// one fails, so every refused part gets marked.
			boolean left = logical.getLeft() == null || validateWhere(logical.getLeft(), env);
			boolean right = logical.getRight() == null || validateWhere(logical.getRight(), env);
			return left && right;
		}
		return validateExpression(expr, env);
	}

	protected boolean validateTable(TableReference tab) throws Exception {
		return true;
	}

	protected boolean validateFunction(SqlColumn func, ValidationEnv env) throws Exception {
		return true;
	}
}
