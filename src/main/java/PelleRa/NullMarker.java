package PelleRa;

/**
 * The text a row holds in place of a null value.
 */
final class NullMarker {
	public static final String NULL_VALUE = "\u0000NULL\u0000";

	private NullMarker() {
	}
}
