package PelleRa;

import java.util.List;

/**
 * A sub-select's rows, read whole, as the cursor a select operation scans.
 */
final class SubSelectCursor implements ResultCursor, Flaggable {
	private final List<Object[]> rows;

	SubSelectCursor(QueryResult result) throws Exception {
		// -1 asks for every row, so the whole sub-select result is held in memory and the caller
		// can close the result at once.
		rows = result.readRows(-1);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValue(int row, int index) {
		return rows.get(row)[index];
	}

	@Override
	public void close() {
	}
}
