/*
 * Serves one table's rows to the engine. load sends a JSON SELECT * for the table once, relabels
 * the returned columns with the table's alias or name, and keeps the rows, cut to the limit. A
 * join calls seek to pick a row, then getBinding to read it, while getFilters gives one filter per
 * row. Before load, rows is null and getCount gives -1.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One table's block of a query the engine computes: the rows Cassandra gives for SELECT * FROM
 * the table, its columns labelled by the table's alias (or name) so that qualified names find
 * them, and the row a join stands on.
 */
class TableQuery implements QueryNode, IndexNode, ValueClue {
	private TableReference table;
	private final int ordinal;
	protected ColumnMetadata[] columns;
	protected List<Object[]> rows;
	/**
	 * The row index stays -1 until seek sets it, and getBinding reads the row at that index.
	 */
	private int current = -1;
	/**
	 * -1 asks readRows for every row, as SubSelectCursor does.
	 */
	private int limit = -1;
	private boolean distinct;

	TableQuery(TableReference table, int ordinal) {
		this.table = table;
		this.ordinal = ordinal;
	}

	/**
	 * Builds a node from rows already read. It has no table and ordinal -1, and load returns at
	 * once because rows is set.
	 */
	protected TableQuery(ColumnMetadata[] columns, List<Object[]> rows) {
		this(null, -1);
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Loads the rows once, through the state's connection.
	 */
	void load(ExecState state) throws Exception {
		// Rows that are already present, from a load or from the constructor, are never fetched
		// again.
		if (rows != null)
			return;
		SelectStatement sent = new JsonSelect();
		sent.setTable(TableReference.create(table.getKeyspace(), table.getName(), null));
		sent.getColumns().add(new SqlWildcard(null));
		QueryResult result = state.getConnection().execute(
				QueryProcessor.pushDownCommand(state.getConnection(), state.getSettings(), sent), null, 0);
		ColumnMetadata[] read = result.getColumnMetadata();
		// For FROM users u, every column is labelled u; without an alias, the normalized name
		// users is used.
		String label = StringUtils.normalizeIdentifier(table.getAlias() != null ? table.getAlias() : table.getName());
		columns = new ColumnMetadata[read.length];
		for (int i = 0; i < read.length; i++)
			columns[i] = new Table(i + 1, read[i], label, read[i].label);
		// A limit set before load caps the rows read. Once rows are loaded, a later setLimit
		// changes nothing.
		rows = result.readRows(limit);
	}

	public ColumnMetadata[] getColumns() {
		return columns;
	}

	public List<Object[]> getRows() {
		return rows;
	}

	public void seek(int row) {
		current = row;
	}

	@Override
	public ColumnBinding getBinding() {
		return new ColumnBinding(rows.get(current));
	}

	@Override
	public List getProjections(ExecState state, boolean all) {
		return Collections.singletonList(new QueryNode[] { this });
	}

	/**
	 * Each row, as the filter the other side's rows are matched against.
	 */
	@Override
	public List getFilters(ExecState state, boolean all) throws Exception {
		load(state);
		// With 3 rows, this makes RowFilter(0), RowFilter(1) and RowFilter(2).
		RowFilter[] filters = new RowFilter[rows.size()];
		for (int i = 0; i < filters.length; i++)
			filters[i] = new RowFilter(i);
		return Collections.singletonList(filters);
	}

	@Override
	public List getValues(RowContext context, boolean load) throws Exception {
		// The node loads only when the context is an ExecState. Otherwise it returns the rows it
		// already holds, which is null before load.
		if (load && context instanceof ExecState)
			load((ExecState) context);
		return rows;
	}

	@Override
	public List getKeyValues(RowContext context, boolean load) throws Exception {
		return getValues(context, load);
	}

	@Override
	public TableReference getTable() {
		return table;
	}

	@Override
	public void setTable(TableReference table) {
		this.table = table;
	}

	@Override
	public String getName() {
		return table != null ? table.getName() : null;
	}

	/**
	 * Cassandra is sent no condition for the block: the engine filters its rows.
	 */
	@Override
	public Signature getFilter() {
		return null;
	}

	@Override
	public Signature getHaving() {
		return null;
	}

	@Override
	public boolean isDistinct() {
		return distinct;
	}

	@Override
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : -1;
	}

	@Override
	public void setColumn(int index, ColumnMetadata column) {
		columns[index] = column;
	}

	@Override
	public void accept(QueryVisitor visitor) {
	}

	@Override
	public void merge(QueryNode other) {
		// The other node must be a TableQuery, or the cast throws. Its rows are appended to this
		// node's list.
		rows.addAll(((TableQuery) other).rows);
	}

	@Override
	public QueryNode copy() {
		TableQuery copy = new TableQuery(table, ordinal);
		copy.columns = columns == null ? null : columns.clone();
		// The copy gets a new list, so merging into it leaves this node's list unchanged. Both
		// lists hold the same row arrays.
		copy.rows = rows == null ? null : new ArrayList<Object[]>(rows);
		copy.limit = limit;
		copy.distinct = distinct;
		return copy;
	}

	@Override
	public QueryNode resolve(int index, QueryScope scope) {
		return this;
	}

	@Override
	public int getOrdinal() {
		return ordinal;
	}

	@Override
	public QueryScope getScope() {
		return null;
	}

	@Override
	public StringBuilder appendTo(StringBuilder sb) {
		// Renders the block as SQL, for example SELECT DISTINCT * FROM ks.users LIMIT 10.
		sb.append("SELECT ").append(distinct ? "DISTINCT * FROM " : "* FROM ");
		if (table.getKeyspace() != null)
			sb.append(table.getKeyspace()).append('.');
		sb.append(table.getName());
		if (limit >= 0)
			sb.append(" LIMIT ").append(limit);
		return sb;
	}

	@Override
	public String toString() {
		// A node built from rows has no table, so it prints its columns instead of calling
		// appendTo.
		return table != null ? appendTo(new StringBuilder()).toString() : Arrays.toString(columns);
	}
}
