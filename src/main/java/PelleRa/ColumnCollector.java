package PelleRa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects described columns.
 */
public class ColumnCollector extends ArrayList<Table> {

	public void add(Table[] items) {
		Collections.addAll(this, items);
	}

	@Override
	public Table[] toArray() {
		return toArray(new Table[0]);
	}
}
