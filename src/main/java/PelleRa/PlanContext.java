package PelleRa;

import java.util.HashMap;
import java.util.Map;

/**
 * A plan's state and the values its steps are given under keys, such as the join condition under
 * the join key.
 */
class PlanContext implements PlanNode {
	private final ExecState state;
	/**
	 * Keys compare by equals and hashCode; a missing key reads as null.
	 */
	private final Map<Object, Object> values = new HashMap<Object, Object>();

	PlanContext(ExecState state) {
		this.state = state;
	}

	public ExecState getState() {
		return state;
	}

	public Object getValue(Object key) {
		return values.get(key);
	}

	public void setValue(Object key, Object value) {
		values.put(key, value);
	}

	@Override
	public RowContext getRowContext() {
		// The exec state serves as the row context join cursors read from.
		return state;
	}

	@Override
	public Object getAttribute(Object key) {
		return getValue(key);
	}
}
