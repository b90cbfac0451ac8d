/*
 * Customizes a select for Cassandra. A restricted scan is refused while the context is active. A
 * selection of exactly one column is either evaluated over the scanned rows in batch mode or
 * turned into a text reason taken from the cursor's condition. The reason is wrapped into a
 * SelectResult with the scope and an optional distinct result. Without a reason the operation is
 * reset and the reason becomes FALSE.
 */
package PelleRa;

import java.util.List;

class CassandraSelectOperation extends SelectOperation {

	CassandraSelectOperation(ConnectionContext ctx, TableRef tableRef, Dialect dialect,
			ValueSource valueSource, boolean distinct, boolean grouping) {
		super(ctx, tableRef, dialect, valueSource, distinct, grouping);
	}

	@Override
	protected boolean rejectIfRestricted(Flaggable flag, boolean scanSet) {
		// Returning false tells the caller to stop, after RESTRICTED is recorded on the engine;
		// any other case lets the select go on.
		if (scanSet && ctx.isActive()) {
			engine.setError(ErrorCode.RESTRICTED);
			return false;
		}
		return true;
	}

	@Override
	protected SelectResult executeSelect(Flaggable flag, Flaggable input,
			boolean scanSet, boolean fromClause) throws Exception {

		Session session = ctx.getSession();
		SelectNode select = (SelectNode)flag;
		String reason = null;
		List allColumns = select.getColumns(session, false);
		if (allColumns != null && allColumns.size() == 1) {
			// In batch mode reason stays null, so when evaluation yields null the code falls
			// through to the FALSE branch below.
			if (ctx.isBatch()) {
				ResultCursor cursor = (ResultCursor)input;
				cursor.beginScan();
				try {
					List rows = cursor.getRows(scanSet);
					SelectResult test = engine.evaluate(tableRef, new ExecMode(ExecMode.Level.Ultimate, -1), (QueryNode[]) allColumns.get(0),
												 null, rows, null, fromClause, getScope(), options);
					if (test != null) {
						// a non-null result is returned directly
						return test;
					}
					scanSet = false;
				}
				finally {
					// Runs on every exit from the try, including the early return, so a begun scan
					// is always ended.
					cursor.endScan();
				}
			}
			else {
				ResultCursor cursor = (ResultCursor)input;
				reason = cursor.getCondition(scanSet);
			}
			if (reason != null) {
				// The formatted column comes first, so a cursor condition c gives a reason of the
				// form "<column> c".
				StringBuilder prefix = new StringBuilder();
				prefix.append(SqlFormatter.getInstance().format(new ColumnRef((QueryNode[]) allColumns.get(0))));
				prefix.append(" ").append(reason);
				reason = prefix.toString();
			}
		}
		Result result = null;
		if (reason == null) {
			reset();
			reason = "FALSE";
		}
		else {
			if (distinct) {
				allColumns = select.getSelectItems(session, false);
				if (allColumns != null && allColumns.size() == 1) {
					SelectItem[] columns = (SelectItem[]) allColumns.get(0);
					ResultCursor cursor = (ResultCursor)input;
					setDistinct(columns);
					setLimit(cursor.getLimit(scanSet));
					result = engine.createResult(tableRef, dialect, options, getSelection(),
								  				getFlags()); 
				}
			}
		}
		return new SelectResult(fromClause, reason, getScope(), result, options);
	}
}
