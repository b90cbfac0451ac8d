package PelleRa;

/**
 * A sub-select: a scalar column of a select list, or the right side of IN or a comparison.
 */
class SubqueryColumn extends SqlColumn {
	private final SelectStatement select;

	public SubqueryColumn(SelectStatement select, String alias) {
		// Only the alias is passed on; the other three arguments are null.
		super(null, null, alias, null);
		this.select = select;
	}

	public SelectStatement getSelect() {
		return select;
	}
}
