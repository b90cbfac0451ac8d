package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects described columns.
 */
public class ColumnCollector extends ArrayList<ColumnMetadata> {

	public ColumnCollector() {
	}

	public ColumnCollector(ColumnMetadata[] items) {
		// Items are appended in array order.
		add(items);
	}

	public void add(ColumnMetadata[] items) {
		Collections.addAll(this, items);
	}

	public void addAll(ColumnMetadata[] items) {
		add(items);
	}

	/**
	 * The column of that name, in any case, or null.
	 */
	public ColumnMetadata find(String name) throws EngineException {
		// When names repeat, the first column in list order wins.
		for (ColumnMetadata column : this)
			if (StringUtils.equalsIgnoreCase(column.getName(), name))
				return column;
		return null;
	}

	public int getCount() {
		return size();
	}

	/**
	 * The index of the column of that name, in any case, of the table when one is named; -1 when
	 * there is none.
	 */
	public int indexOf(String name, String table) {
		// A null table matches a column of any table; the first hit in list order wins.
		for (int i = 0; i < size(); i++)
			if (StringUtils.equalsIgnoreCase(get(i).getName(), name)
					&& (table == null || StringUtils.equalsIgnoreCase(get(i).getTable(), table)))
				return i;
		return -1;
	}

	@Override
	public Table[] toArray() {
		return toArray(new Table[0]);
	}
}
