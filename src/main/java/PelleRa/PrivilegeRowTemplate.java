package PelleRa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a privilege row of a system user table from the fields a subclass sets.
 */
abstract class PrivilegeRowTemplate {
	/**
	 * Insertion order is kept, so the row's fields follow the order of the first setField for each
	 * name.
	 */
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	protected void setField(String name, Object value) {
		fields.put(name, value);
	}

	public DataRow getDefaultPrivileges() throws Exception {
		return new DataRow(fields);
	}
}
