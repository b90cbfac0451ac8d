/*
 * Reads either one tagged element, when the next tag is 160, or otherwise all remaining elements
 * into a list; the field that is not used stays null.
 */
package PelleRa;

import java.util.Vector;

class OptionalElements {
	public Vector<DerElement> entries = null;
	public TaggedDerElement singleEntry = null;

	public void read(DerReader reader) {
		if (reader.peekTag() == 160) {
			this.singleEntry = new TaggedDerElement();
			this.singleEntry.read(reader, 160);
		} else {
			this.entries = new Vector<DerElement>();
			DerElement.readAll(reader, this.entries);
		}
	}
}
