package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects described columns.
 */
public class ColumnCollector extends ArrayList<ColumnMetadata> {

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
		for (ColumnMetadata column : this)
			if (StringUtils.equalsIgnoreCase(column.getName(), name))
				return column;
		return null;
	}

	public int getCount() {
		return size();
	}

	@Override
	public Table[] toArray() {
		return toArray(new Table[0]);
	}
}
