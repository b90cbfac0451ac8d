package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads named definitions (names with their texts, such as views with their SELECT) once from a
 * host object, hands them to a ViewSource, and lists the names that the loader accepts for a
 * query.
 */
abstract class AbstractNameLoader {
	protected final ViewSource source;
	protected boolean targetPresent;
	protected String[] names;
	protected String[] values;

	protected AbstractNameLoader(ViewSource source) {
		this.source = source;
	}

	protected abstract void loadViews() throws Exception;

	protected abstract boolean acceptRow(int i, String group, SelectStatement context) throws Exception;

	/**
	 * Loads the definitions when there is a host object to load them from.
	 */
	public void load() throws Exception {
		// With no host object nothing is loaded and names can stay null. getNames checks for that
		// case.
		if (targetPresent)
			loadViews();
	}

	/**
	 * Gives each loaded name and its definition to the source.
	 */
	protected void finishLoading() {
		// names and values are parallel arrays: values[i] is the definition of names[i].
		for (int i = 0; i < names.length; i++)
			source.addView(names[i], values[i]);
	}

	/**
	 * The loaded names that acceptRow takes for a query in the group.
	 */
	public List<String> getNames(String group, SelectStatement context) throws Exception {
		load();
		List<String> found = new ArrayList<String>();
		// Without a host object names is null, and the result is an empty list.
		if (names != null)
			for (int i = 0; i < names.length; i++)
				if (acceptRow(i, group, context))
					found.add(names[i]);
		return found;
	}
}
