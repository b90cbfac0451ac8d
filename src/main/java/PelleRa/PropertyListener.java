package PelleRa;

/**
 * Told which property, or which category, the property table is asked about.
 */
interface PropertyListener {
	/**
	 * The key is a category's when isCategory is true, otherwise a property's.
	 */
	void propertySelected(boolean isCategory, String key);
}
