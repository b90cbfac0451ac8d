package PelleRa;

import java.util.Vector;

/**
 * An ASN.1 SET OF or SEQUENCE OF: the tag and the items; createItem makes the kind of item it
 * holds.
 */
public abstract class ListContainer extends ContentNode {
	protected int tag;
	/**
	 * Items keep the order they were added in.
	 */
	public final Vector<ContentNode> items = new Vector<ContentNode>();

	protected abstract ContentNode createItem();
}
