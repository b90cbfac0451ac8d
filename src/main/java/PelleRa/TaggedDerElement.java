package PelleRa;

/**
 * A context-tagged DER element ([n] EXPLICIT) and the element inside it.
 */
public class TaggedDerElement {
	public int tag = -1;
	public DerElement inner = null;

	public void read(DerReader reader, int expectedTag) {
		DerElement outer = reader.readElement();
		// On a mismatch, tag and inner keep their earlier values.
		if (outer.tag != expectedTag)
			throw new ServiceException(221, "Expected tag " + expectedTag + " but found " + outer.tag + ".");
		tag = outer.tag;
		// Only the first element of the content is read; anything after it is ignored.
		inner = new DerReader(outer.content).readElement();
	}
}
