/*
 * Walks the rows of a data node for the connection hook, repeating each row once per combination
 * of its indexed column values. On first use isActive loads the starting value from the source
 * list, and after that each call asks advanceWithin whether another combination or row exists.
 * transform reads the current value, adding an index suffix for repeated keys. The counts table
 * and the groups array share the same {current, upper} int pairs, so stepping groups changes what
 * lookupValue reads. Subclasses supply row loading, column keys and raw reads, and setActive
 * resets the walk.
 */
package PelleRa;

import java.util.Hashtable;

abstract class AbstractResultCursor implements ConnectionHook {

	private String baseName;
	private int position;
	private int count;
	private ValueList source;
	private NodeList<NodeField> filters;
	private boolean exhausted;
	private boolean started;

	private DataNode dataType;
	private Hashtable<String, int[]> counts = new Hashtable<String, int[]>();
	private Object[] groups;
	private boolean allowEmpty;
	private boolean pendingEmpty;

	protected AbstractResultCursor(ValueList source, int position, DataNode dataType) throws Exception {
		this.source = source;
		this.position = position;
		this.baseName = normalize(NodeNames.pathOf(dataType));
		this.dataType = dataType;
		started = false;

		filters = dataType.fields();
	}

	// Steps the repeat counters like an odometer; returns true when the next row is needed.
	private boolean advance(int depth) {
		if (groups == null) {
			count++;
			return true;
		}
		if (depth >= groups.length) {
			groups = null;
			if (!allowEmpty) {
				exhausted = true;
				return false;
			} else {
				count++;
				return true;
			}
		}
			int[] group = (int[]) groups[depth];
			int upper = group[1];
			int current = group[0];

			// Example with one group {2, 3}: current becomes 3, which is within upper, so the same
			// row is reused. The next call wraps it back to 1 and carries to depth 1.
			if (++current <= upper) {
				group[0] = current;
				return false;
			} else {
				group[0] = 1;
				return advance(depth + 1);
			}
	}

	private boolean loadNext() throws Exception {
		if (position < 0) {
			return false;
		}
		count = 0;
		started = true;
		String immed = (String) source.get(position);
		if (TextUtil.isEmpty(immed)) {
			pendingEmpty = true;
			return true;
		} else {
			boolean[] flags = readFlags(immed, baseName);
			allowEmpty = flags[0];
			pendingEmpty = flags[1];
			return true;
		}
	}

	/**
	 * Rebuilds the counters for a newly loaded row. Only columns whose name matches a filter
	 * field, ignoring case, are handed to addKey, and groups then takes the pairs in the table's
	 * own key order.
	 */
	private void rebuildIndex() {
		counts.clear();
		int size = columnCount();

		for (int c = 0; c < size; c++) {
			String key = columnName(c).toLowerCase();
			if (key != null) {
				key = key.toLowerCase();
			}
			boolean keyed = false;
			for (NodeField f : filters) {
				if (TextUtil.equalsIgnoreCase(f.name, key)) {
					keyed = true;
					break;
				}
			}
			if (keyed) {
				addKey(key, counts);
			}
		}
		groups = new Object[counts.size()];
		int i = 0;
		for (String key : counts.keySet()) {
			int[] group = counts.get(key);
			groups[i] = group;
			i++;
		}
	}

	protected String withIndex(String key, int idx, boolean add) {
		if (add) {
			return key + "[" + idx + "]";
		}
		return key;
	}

	private boolean advanceWithin() {
		// advance returning false means the odometer either stayed on this row or the walk ended;
		// exhausted tells which.
		boolean cont = !advance(0);
		if (cont) {
			return !exhausted;
		}
		else {
			try {
				cont = !checkRange();
				// No further row was loaded. A pending empty row is reported once, by clearing the
				// flag, before the walk ends.
				if (cont) {
					if (!pendingEmpty) {
						return false;
					}
					else {
						pendingEmpty = false;
						return true;
					}
				} else {
					rebuildIndex();
					return true;
				}
			} catch (Exception ex) {
				return false;
			}
		}

	}

	private int columnCount() {

		return rowCount();

	}

	private String columnName(int cols) {

		return keyAt(cols);
	}

	private String readValue(String column) throws Exception {
		return readRaw(column);
	}

	private boolean checkRange() {
		return loadRow(baseName, count);
	}

	protected abstract String normalize(String name);

	protected abstract boolean[] readFlags(String value, String name);

	protected abstract void onReset(boolean value) throws Exception;

	protected abstract String readRaw(String column) throws Exception;

	protected abstract boolean loadRow(String name, int row);

	protected abstract int rowCount();

	protected abstract String keyAt(int index);

	protected abstract void addKey(String key, Hashtable<String, int[]> counts);

	protected String lookupValue(String key) {
		try {
			String index = key;
			String k = key;
			if (k != null) {
				k = k.toLowerCase();
			}
			// Only keys with more than one value get a suffix; for example, a pair {2, 3} under
			// "tags" reads column "tags[2]". Any failure reads as null, and checkRange runs after
			// every lookup, whether it fails or not.
			if (counts.containsKey(k)) {
				int[] wrap = counts.get(k);
				if (wrap[1] > 1) {
					index = withIndex(k, wrap[0], true);
				}
			}
			return readValue(index);
		} catch (Exception ex) {
			return null;
		} finally {
			checkRange();
		}
	}

	@Override
	public void setActive(boolean value) throws Exception {

		if (value) {
			started = false;
			counts.clear();
			groups = null;
		}
		exhausted = false;
		count = 0;
		onReset(value);
	}

	@Override
	public boolean isActive() throws Exception {
		if (exhausted) {
			return false;
		}
		if (!started && !loadNext()) {
			return false;
		}

		return advanceWithin();
	}

	@Override
	public String transform(String key) {
		return lookupValue(key);
	}

	@Override
	public boolean matches(DataNode obj) {
		return dataType == obj;
	}
}
