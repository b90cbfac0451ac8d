/*
 * Row type whose column values are read back cast to ElementValue.
 */
package PelleRa;

class ElementRow extends ValueRow{
	public ElementValue getElement(int column){
		return (ElementValue)values.get(column);
	}
}
