package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a join step's join: a correlated join cursor over the joined table matches each left row
 * with the right rows.
 */
final class JoinHelper {
	private final PlanContext plan;
	private final TableRef table;
	private final JoinCondition condition;
	private TableQuery left;
	private TableQuery right;

	JoinHelper(PlanContext plan, TableRef table, JoinCondition condition) {
		this.plan = plan;
		this.table = table;
		this.condition = condition;
	}

	void setSides(TableQuery left, TableQuery right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * The key the plan keeps the join's value under.
	 */
	public Object key() {
		return JoinSupport.getJoinKey();
	}

	/**
	 * Joins the given left rows with the right side, up to maxRows rows when that is not negative.
	 * The columns are the left side's then the right side's.
	 */
	public JoinOutput join(int tableId, JoinValue key, RowFilter[] leftRows, ExpressionNode filter, List rightFilters,
			int limit, boolean verify, Object order, int maxRows) throws Exception {
		ColumnMetadata[] l = left.getColumns();
		ColumnMetadata[] r = right.getColumns();
		ColumnMetadata[] columns = new ColumnMetadata[l.length + r.length];
		System.arraycopy(l, 0, columns, 0, l.length);
		System.arraycopy(r, 0, columns, l.length, r.length);
		((JoinCondition) key).bind(columns);
		CorrelatedJoinCursor cursor = new CorrelatedJoinCursor(plan, table, null, null, condition.isOuter(), false);
		cursor.setJoinColumns(r);
		cursor.setFilter(filter);
		List<Object[]> rows = new ArrayList<Object[]>();
		if (cursor.accepts(right, false))
			for (RowFilter row : leftRows) {
				left.seek(row.getRow());
				JoinedRow joined = cursor.buildJoinedRow(left, right, condition.isOuter(), true);
				if (joined != null)
					rows.addAll(joined.getRows());
				if (maxRows >= 0 && rows.size() >= maxRows)
					return new JoinOutput(columns, new ArrayList<Object[]>(rows.subList(0, maxRows)));
			}
		return new JoinOutput(columns, rows);
	}
}
