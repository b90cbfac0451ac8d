package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of values by column index; subclasses read them as their own types.
 */
class ValueRow {
	protected final List<Object> values = new ArrayList<Object>();

	public void add(Object value) {
		values.add(value);
	}
}
