package PelleRa;

import java.util.ArrayList;

/**
 * The values bound to a statement's parameters, in order.
 */
public class ParameterList extends ArrayList<Parameter> {
	/**
	 * The first value given for the named parameter; names match with or without their @ or :
	 * and in any case. Null when none is given.
	 */
	public Parameter find(String name) {
		// Only one leading @ or : is stripped. For example, "@id" and ":ID" both match the key
		// "id".
		String key = name.replaceFirst("^[@:]", "");
		for (Parameter p : this)
			if (p.getName() != null && p.getName().replaceFirst("^[@:]", "").equalsIgnoreCase(key))
				return p;
		return null;
	}
}
