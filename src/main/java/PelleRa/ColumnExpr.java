package PelleRa;

/**
 * An ORDER BY item read from an entry of the row; the key is a one-part KeyChain.
 */
class ColumnExpr implements OrderExpr {
	private final SqlExpression expression;
	private final int entry;
	private final boolean sortable;
	private SortContext context;

	public ColumnExpr(SqlExpression expression, int entry, boolean sortable) {
		this.expression = expression;
		this.entry = entry;
		this.sortable = sortable;
	}

	public SqlExpression expression() {
		return expression;
	}

	@Override
	public boolean isSortable() {
		return sortable;
	}

	@Override
	public boolean isReversible() {
		// Always true, for every entry, whatever the constructor was given.
		return true;
	}

	@Override
	public void init(SortContext context) {
		this.context = context;
	}

	@Override
	public Object evaluate(Item item) {
		// A new key on each call, holding the row's entry as its only part.
		KeyChain key = new KeyChain();
		key.addRow(item.getEntry(entry));
		return key;
	}
}
