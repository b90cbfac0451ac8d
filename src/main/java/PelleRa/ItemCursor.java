package PelleRa;

/**
 * A cursor over items that exposes the current entry as a ChainBuilder.
 */
interface ItemCursor extends Item {

	public boolean hasNext();

	public void close();

	public abstract ChainBuilder getCurrent();
}
