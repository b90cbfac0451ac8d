package PelleRa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of named fields, in the order they were set.
 */
class DataRow {
	private final Map<String, Object> fields;

	public DataRow(Map<String, Object> fields) {
		// Copied in the map's iteration order, so later changes to the caller's map do not show
		// here.
		this.fields = new LinkedHashMap<String, Object>(fields);
	}

	public Object get(String name) {
		return fields.get(name);
	}

	public String[] getNames() {
		return fields.keySet().toArray(new String[0]);
	}
}
