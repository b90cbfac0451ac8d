package PelleRa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The rows a connection reports by kind (ROW: a batch's status row for each statement) under the
 * fields set for them.
 */
class Results {
	public static final int ROW = 0;

	/**
	 * Never null: setFields turns null into an empty array.
	 */
	private Table[] fields = new Table[0];
	private final HashMap<Integer, List<Vector>> rows = new HashMap<Integer, List<Vector>>();

	/**
	 * The fields set, or the given ones while none are.
	 */
	public Table[] fields(Table[] defaults) {
		// With no fields set, fields(d) returns d; once fields are set, they win. With a null
		// default and no fields set, the result is the empty array.
		return fields.length == 0 && defaults != null ? defaults : fields;
	}

	public void setFields(Table[] fields) {
		this.fields = fields == null ? new Table[0] : fields;
	}

	public void add(int kind, Vector row) {
		getRows(kind).add(row);
	}

	public List<Vector> getRows(int kind) {
		// A kind's list is created on first ask, so this never returns null and callers add to the
		// stored list.
		List<Vector> list = rows.get(kind);
		if (list == null)
			rows.put(kind, list = new ArrayList<Vector>());
		return list;
	}

	/**
	 * True when rows of the kind are there from an earlier run.
	 */
	public boolean isFinished(int kind) {
		// Asking creates an empty list for the kind, which reads as not finished.
		return !getRows(kind).isEmpty();
	}

	public void clear(int kind) {
		getRows(kind).clear();
	}
}
