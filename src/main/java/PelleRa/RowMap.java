package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Values held in the order of their keys; values with equal keys all stay, in the order they came.
 */
class RowMap<K extends RowList, V> {
	private final SortContext context;
	private final List<K> keys = new ArrayList<>();
	private final List<V> values = new ArrayList<>();

	public RowMap(SortContext context) {
		this.context = context;
	}

	public void put(K key, V value) {
		int at = keys.size();
		// Stops at the first key not larger than the new one, so keys that compare equal keep the
		// order they arrived in.
		while (at > 0 && keys.get(at - 1).compareTo(key, context) > 0)
			at--;
		keys.add(at, key);
		values.add(at, value);
	}

	/**
	 * The held list itself, not a copy.
	 */
	public List<V> values() {
		return values;
	}

	public void clear() {
		keys.clear();
		values.clear();
	}
}
