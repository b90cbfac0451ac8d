package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of rows. The default methods turn the first column into an IN condition.
 */
public interface ResultCursor {
	int getRowCount();
	Object getValue(int row, int index) throws CursorException;
	void close() throws CursorException;

	default void beginScan() {
	}

	default void endScan() {
	}

	/**
	 * The first column's values, one a row.
	 */
	default List getRows(boolean scanSet) throws CursorException {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < getRowCount(); i++)
			values.add(getValue(i, 0));
		return values;
	}

	/**
	 * The condition the first column's values stand for: IN and their list; null when there are
	 * none.
	 */
	default String getCondition(boolean scanSet) throws CursorException {
		List values = getRows(scanSet);
		return values.isEmpty() ? null : inList(values);
	}

	default int getLimit(boolean scanSet) {
		return getRowCount();
	}

	/**
	 * Two values give "IN (x, y)", each value formatted by Dialect. An empty list would give "IN
	 * ()", which getCondition never passes here.
	 */
	static String inList(List values) throws CursorException {
		StringBuilder sb = new StringBuilder("IN (");
		try {
			for (int i = 0; i < values.size(); i++)
				sb.append(i > 0 ? ", " : "").append(Dialect.instance().format(values.get(i)));
		} catch (Exception e) {
			// Formatting failures are rethrown with the original cause kept.
			throw new CursorException(e.getMessage(), e);
		}
		return sb.append(")").toString();
	}
}
