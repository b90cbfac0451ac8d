package PelleRa;

/**
 * An aggregate over the values of a group: each value is folded into the accumulator in turn.
 */
abstract class AggregateBase {
	private final AggregateContext reader;
	private final ColumnMetadata column;
	private final ValueType trigger;

	protected AggregateBase(AggregateContext reader, ColumnMetadata column, ValueType trigger) {
		this.reader = reader;
		this.column = column;
		this.trigger = trigger;
	}

	public ColumnMetadata getColumn() {
		return column;
	}

	protected SortContext getComparator() {
		return reader.getComparator();
	}

	/**
	 * Whether null values are left out of the aggregate.
	 */
	public boolean ignoresNulls() {
		// By default a null is folded in like any other value.
		return false;
	}

	/**
	 * Folds base into context. add does not use the node this returns.
	 */
	protected abstract TreeNode accumulate(Accumulator context, TreeNode base) throws Exception;

	/**
	 * Folds one value of the group into the accumulator.
	 */
	public void add(Accumulator context, Object value) throws Exception {
		// A null is skipped only when ignoresNulls returns true.
		if (value != null || !ignoresNulls())
			accumulate(context, new Accumulator(value));
	}
}
