/*
 * Key-value pair that sets its kind to 0 on construction.
 */
package PelleRa;

public class ObjectTuple extends KeyValuePair {
	public ObjectTuple(Object key, Object value) {
		super(key, value);
		setKind(0);
	}
}
