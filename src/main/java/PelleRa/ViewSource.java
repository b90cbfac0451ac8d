package PelleRa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views known by name, each with its definition; names are matched ignoring case.
 */
class ViewSource {
	private final Map<String, String> views = new LinkedHashMap<String, String>();

	public void addView(String name, String definition) {
		views.put(name.toLowerCase(), definition);
	}

	/**
	 * The definition of the view, or null when there is none of that name.
	 */
	public String getView(String name) {
		return views.get(name.toLowerCase());
	}
}
