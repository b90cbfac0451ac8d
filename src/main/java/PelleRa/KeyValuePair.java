package PelleRa;

/**
 * A pair read as a key and its value.
 */
public class KeyValuePair extends PairBase {
	/**
	 * Key and value go to PairBase in that order.
	 */
	public KeyValuePair(Object key, Object value) {
		super(key, value);
	}
}
