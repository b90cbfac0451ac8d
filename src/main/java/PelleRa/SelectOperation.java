package PelleRa;

/**
 * Runs a sub-select that a column is compared with: the subclass turns its rows into the
 * condition that stands for it.
 */
abstract class SelectOperation {
	protected final ConnectionContext ctx;
	protected final TableRef tableRef;
	protected final Dialect dialect;
	protected final ValueSource options;
	protected final boolean distinct;
	protected final boolean grouping;
	protected final SelectEngine engine = new SelectEngine();
	private SelectItem[] selection;
	/**
	 * -1 means no limit; reset puts it back.
	 */
	private int limit = -1;

	protected SelectOperation(ConnectionContext ctx, TableRef tableRef, Dialect dialect, ValueSource valueSource,
			boolean distinct, boolean grouping) {
		this.ctx = ctx;
		this.tableRef = tableRef;
		this.dialect = dialect;
		this.options = valueSource;
		this.distinct = distinct;
		this.grouping = grouping;
	}

	protected abstract boolean rejectIfRestricted(Flaggable flag, boolean scanSet);

	protected abstract SelectResult executeSelect(Flaggable flag, Flaggable input, boolean scanSet,
			boolean fromClause) throws Exception;

	/**
	 * The sub-select's rows scanned as a set for the compared column; null when the operation is
	 * refused (the engine keeps the error).
	 */
	public SelectResult run(SelectNode node, ResultCursor rows) throws Exception {
		// false refuses the operation; the error is then held by the engine.
		if (!rejectIfRestricted(node, true))
			return null;
		// Marked active only while the sub-select runs, and cleared in finally even when it
		// throws.
		ctx.setActive(true);
		try {
			// rows must itself be a Flaggable, or the cast throws.
			return executeSelect(node, (Flaggable) rows, true, false);
		} finally {
			ctx.setActive(false);
		}
	}

	protected QueryScope getScope() {
		return null;
	}

	protected void reset() {
		selection = null;
		limit = -1;
	}

	protected void setDistinct(SelectItem[] items) {
		selection = items;
	}

	protected void setLimit(int limit) {
		this.limit = limit;
	}

	protected SelectItem[] getSelection() {
		return selection;
	}

	/**
	 * The row limit of the built result.
	 */
	protected int getFlags() {
		// Gives the limit, -1 when none was set.
		return limit;
	}
}
