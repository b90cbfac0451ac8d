/*
 * Row type whose column values are read back cast to boolean.
 */
package PelleRa;

class BooleanRow extends ValueRow{
	public boolean getBoolean(int column){
		// A null entry fails on unboxing, and a non-Boolean entry fails the cast.
		return (boolean)values.get(column);
	}
}
