package PelleRa;

import java.util.Vector;

/**
 * One DER element: its tag and content bytes.
 */
public class DerElement {
	public final int tag;
	public final byte[] content;

	public DerElement(int tag, byte[] content) {
		this.tag = tag;
		this.content = content;
	}

	/** Reads every element left in the reader into the list. */
	public static void readAll(DerReader reader, Vector<DerElement> list) {
		// Stops at the end of the data; a truncated element throws from readElement.
		while (reader.peekTag() >= 0)
			list.add(reader.readElement());
	}
}
