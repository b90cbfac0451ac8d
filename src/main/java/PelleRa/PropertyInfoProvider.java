package PelleRa;

/**
 * Gives the connection property table: 19 strings a property, in one flat array.
 */
interface PropertyInfoProvider {
	/**
	 * Field f of property k is at index k*19 + f.
	 */
	String[] getPropertyDefinitions();
}
