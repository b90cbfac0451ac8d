package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-select's rows, read whole, as the cursor a select operation scans.
 */
final class SubSelectCursor implements ResultCursor, Flaggable {
	private final List<Object[]> rows = new ArrayList<Object[]>();

	SubSelectCursor(QueryResult result) throws Exception {
		while (result.next()) {
			Object[] row = new Object[result.getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = result.getValue(i);
			rows.add(row);
		}
		result.close();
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
