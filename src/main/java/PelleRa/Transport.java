/*
 * Declares a sized, enableable component that binds to a DatabaseTree and holds a list of items
 * with their value types. It validates those items and applies them, optionally asynchronously. A
 * TransportListener and a parent Transport can be attached.
 */
package PelleRa;

import java.util.List;

public abstract interface Transport {
	public abstract void setBounds(int x, int width, int y, int height);

	public abstract TransportLayout getLayout();

	/**
	 * One of two bind overloads; this one also takes an index and column metadata, while the other
	 * takes only the tree.
	 */
	public abstract void bind(DatabaseTree tree, int index, ColumnMetadata[] columns) throws Exception;

	public abstract void setEnabled(boolean enabled) throws Exception;

	public abstract void setParent(Transport parent);

	public abstract boolean validate(boolean required) throws Exception;

	public abstract ItemBatch createBatch(List<Item> items) throws Exception;

	public abstract List<Item> getItems() throws Exception;

	public abstract int getSize();

	public abstract ValueType[] getTypes();

	public abstract boolean apply(boolean async) throws Exception;

	public abstract boolean isClosed();

	public abstract boolean isReady();

	public abstract void setListener(TransportListener listener);

	public abstract Item addItem(Item definition) throws Exception;

	public abstract void select(DbNode handler) throws Exception;

	public abstract EditorType getKind();

	public abstract void bind(DatabaseTree tree) throws Exception;

}
