package PelleRa;

/**
 * Values visited one after the other.
 */
interface Cursor {
	/**
	 * Returns false when no value is left.
	 */
	boolean advance();

	Object getCurrent();
}
