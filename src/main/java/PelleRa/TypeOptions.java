package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds a column's attribute list: name, value pairs one after the other.
 */
public class TypeOptions {

	/**
	 * The pairs of the given list, then those of the table.
	 */
	public static List<String> create(List<String> base, Hashtable<?, ?> values) {
		// The base list is copied, never changed.
		List<String> list = new ArrayList<String>();
		if (base != null)
			list.addAll(base);
		if (values != null)
			for (Map.Entry<?, ?> e : values.entrySet()) {
				list.add(String.valueOf(e.getKey()));
				list.add(String.valueOf(e.getValue()));
			}
		return list;
	}
}
