package PelleRa;

/**
 * A column whose name has been put in the form the schema holds, with the column as written.
 */
class ResolvedColumnExpression extends ColumnExpression {
	private final boolean quoted;
	private final ColumnExpression original;

	public ResolvedColumnExpression(String name, boolean quoted, ColumnExpression original) {
		// Keeps the original's index and result type, so only the name changes; the result type is
		// asked for with null.
		super(name, original.getIndex(), original.getResultType(null));
		this.quoted = quoted;
		this.original = original;
	}

	public boolean isQuoted() {
		return quoted;
	}

	public ColumnExpression getOriginal() {
		return original;
	}
}
