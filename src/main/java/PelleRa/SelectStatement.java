package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT [DISTINCT] columns FROM table [joins] [WHERE] [GROUP BY [HAVING]] [ORDER BY] [LIMIT]
 * [OFFSET].
 */
class SelectStatement extends SqlStatement {
	public boolean distinct;
	public final List<Join> joins = new ArrayList<>();
	public final List<SqlExpression> groupBy = new ArrayList<>();
	public SqlCondition having;
	public final List<OrderByItem> orderBy = new ArrayList<>();
	/**
	 * limit and offset are expressions, null until set.
	 */
	public SqlExpression limit;
	public SqlExpression offset;

	@Override
	public CommandType getType() {
		return CommandType.SELECT;
	}

	/**
	 * A table joined to the FROM table: kind is INNER, LEFT, RIGHT, FULL or CROSS.
	 */
	static final class Join {
		final String kind;
		TableReference table;
		/**
		 * table and on can be reassigned; kind is fixed at construction.
		 */
		SqlCondition on;

		Join(String kind, TableReference table, SqlCondition on) {
			this.kind = kind;
			this.table = table;
			this.on = on;
		}
	}

	static final class OrderByItem {
		SqlExpression expression;
		/**
		 * The expression can be replaced; the direction is fixed at construction.
		 */
		final boolean descending;

		OrderByItem(SqlExpression expression, boolean descending) {
			this.expression = expression;
			this.descending = descending;
		}
	}
}
