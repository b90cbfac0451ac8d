package PelleRa;

/**
 * The DISTINCT result a select operation builds: its items, up to a number of rows.
 */
final class Result {
	private final SelectItem[] selection;
	private final int limit;

	Result(SelectItem[] selection, int limit) {
		// The selection array is kept as given, without a copy.
		this.selection = selection;
		this.limit = limit;
	}

	public SelectItem[] getSelection() {
		return selection;
	}

	public int getLimit() {
		return limit;
	}
}
