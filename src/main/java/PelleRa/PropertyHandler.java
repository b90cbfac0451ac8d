package PelleRa;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds named settings: a set stores the value, a get returns it (empty when unset). Subclasses
 * handle their own names in config and hand the rest to this one.
 */
public class PropertyHandler {
	protected final Object owner;
	/**
	 * Names match ignoring case, so "Timeout" and "timeout" share one value.
	 */
	private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public PropertyHandler(Object owner, Object events) {
		this.owner = owner;
	}

	protected String config(PropertyRequest request) throws ServiceException {
		if (request.isGet()) {
			String value = values.get(request.getName());
			// Unset reads as empty, never null.
			return value == null ? "" : value;
		}
		values.put(request.getName(), request.getString());
		// A set always returns empty.
		return "";
	}

	protected Map<String, String> values() {
		return values;
	}
}
