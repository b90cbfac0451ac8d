package PelleRa;

import java.util.List;

/**
 * Evaluates a select operation's sub-select rows and builds its results; keeps the error that
 * refused the last operation.
 */
final class SelectEngine {
	private ErrorCode error;

	public void setError(ErrorCode error) {
		this.error = error;
	}

	public ErrorCode getError() {
		return error;
	}

	/**
	 * The rows in a batch: the sub-select's values become the IN list the column is tested
	 * against; null when there are none.
	 */
	public SelectResult evaluate(TableRef table, ExecMode mode, QueryNode[] column, Object filter, List rows,
			Object order, boolean fromClause, QueryScope scope, ValueSource options) throws CursorException {
		if (rows == null || rows.isEmpty())
			return null;
		// A negative row limit keeps every row; otherwise at most that many, e.g. limit 2 of 5
		// rows keeps the first 2.
		int count = mode.getRows() < 0 ? rows.size() : Math.min(mode.getRows(), rows.size());
		// The column's full name, a space, then the IN list of the kept rows.
		return new SelectResult(fromClause, new ColumnRef(column).getFullName() + " "
				+ ResultCursor.inList(rows.subList(0, count)), scope, null, options);
	}

	public Result createResult(TableRef table, Dialect dialect, ValueSource options, SelectItem[] selection, int flags) {
		return new Result(selection, flags);
	}
}
