package PelleRa;

import java.util.Collections;
import java.util.List;

/**
 * A column compared with a sub-select: the column, as the path of query elements that names it
 * (its table, then itself), and the sub-select's items.
 */
final class SelectNode implements Flaggable {
	private final QueryNode[] column;
	private final SelectItem[] items;

	SelectNode(QueryNode[] column, SelectItem[] items) {
		this.column = column;
		this.items = items;
	}

	public List getColumns(Session session, boolean all) {
		// A one-item list holding the whole path array, not its elements; all is not read.
		return Collections.singletonList(column);
	}

	public List getSelectItems(Session session, boolean all) {
		// Likewise one item: the whole items array.
		return Collections.singletonList(items);
	}
}
