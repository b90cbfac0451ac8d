/*
 * Declares what a database object tree offers its callers. It lists nodes, schemas, views,
 * indexes, procedures, groups and triggers, and pages through a node's data by range, cursor or
 * result. It also opens and renames nodes and tracks a BufferStatus per select buffer.
 * Implementations hold mutable settings such as limit, mode, flag, listener, targets and function
 * entries.
 */
package PelleRa;

import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

public abstract interface DatabaseTree {
	public abstract List<DbNode> listNodes(int type);

	public abstract List<SchemaObject> listSchemas() throws Exception;

	public abstract List<SchemaObject> listViews();

	public abstract List<SchemaObject> listIndexes();

	public abstract List<SchemaObject> listProcedures();

	public abstract List<List<SchemaObject>> listGroups();

	public abstract int getNodeCount();

	public abstract TreeRoot getRoot();

	public abstract List<QueryNode> listTriggers(String paramString)
			throws Exception;

	public abstract void setRange(int startIndex, int endIndex)
			throws Exception;

	/**
	 * Returns a cursor over one page of a node, chosen by page number.
	 */
	public abstract NodeCursor getCursor(DbNode node, int pageNumber)
			throws Exception;

	public abstract NodeResult getResult(boolean writable,
			boolean groupBy, DbNode node) throws Exception;

	public abstract SelectStatement resolveBuffer(
			SelectStatement buffer, DbNode node, String[] items)
			throws Exception;

	public abstract void setItems(int dropIndex, List<DbNode> items);

	public abstract void setFlag(boolean flag);

	/**
	 * Takes the function entries as a TreeMap keyed by string, together with a lock flag.
	 */
	public abstract void setEntries(TreeMap<String, FunctionEntry> functions,
			boolean isLocked);

	public abstract void execute(DbNode node, List<DbNode> parameters,
			Hashtable<String, List<ColumnMetadata>> indexColumns,
			ColumnMetadata[] targetColumns, int ifNotExists) throws Exception;

	public abstract void setLimit(int limit);

	public abstract void setMode(int mode);

	public abstract void open(DbNode node) throws Exception;

	public abstract boolean isEnabled(DbNode node);

	public abstract void refresh() throws Exception;

	public abstract boolean isLocked(DbNode node);

	public abstract void setListener(Listener<TreeEvent> listener);

	public abstract void setTargets(List<TreeTarget> targets);

	public abstract void close();

	public abstract int indexOf(EditorType editor);

	/**
	 * getStatus and setStatus pair a BufferStatus with a given select buffer.
	 */
	public abstract BufferStatus getStatus(
			SelectStatement buffer);

	public abstract void setStatus(
			SelectStatement buffer, BufferStatus status);

	public abstract void setLabel(DbNode node, String newName);

	public abstract OpenedItem openItem(DbNode parent, TreeItem item) throws Exception;
}
