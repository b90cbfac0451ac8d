/*
 * Holds a name paired with an integer index; both fields are final.
 */
package PelleRa;

final class NameIndex {

	public final String name;
	public final int index;
	public NameIndex(String name, int index)
	{
		this.name = name;
		this.index = index;
	}

}
