package PelleRa;

import java.util.List;

/**
 * Joins the rows of one table to a left row at run time: the subclass tells which row links
 * belong to the table and builds the joined row.
 */
abstract class JoinCursorBase {
	protected final PlanNode source;
	protected final TableRef joinTable;
	protected final boolean collectValues;
	protected final boolean useHashes;
	private final boolean outer;
	private ColumnMetadata[] joinColumns;
	private ExpressionNode filter;
	private QueryNode[] leftRows;
	private List rightValues;

	protected JoinCursorBase(PlanNode source, TableRef joinTable, EndCursor end, JoinOptimization optimization,
			boolean outer, boolean useHashes) {
		this.source = source;
		this.joinTable = joinTable;
		this.outer = outer;
		this.useHashes = useHashes;
		this.collectValues = optimization == null;
	}

	protected abstract boolean accepts(Flaggable row, boolean stream);

	protected abstract JoinedRow buildJoinedRow(Flaggable left, Flaggable right, boolean allowNull, boolean forceLoop)
			throws Exception;

	/**
	 * The left rows and right values of the last join, kept for a later look.
	 */
	protected void setLeftRows(QueryNode[] rows) {
		leftRows = rows;
	}

	protected void setRightValues(List values) {
		rightValues = values;
	}

	public QueryNode[] getLeftRows() {
		return leftRows;
	}

	public List getRightValues() {
		return rightValues;
	}

	public void setJoinColumns(ColumnMetadata[] columns) {
		joinColumns = columns;
	}

	protected ColumnMetadata[] getJoinColumns() {
		return joinColumns;
	}

	public void setFilter(ExpressionNode filter) {
		this.filter = filter;
	}

	protected ExpressionNode getFilter() {
		return filter;
	}

	protected boolean isOuter() {
		return outer;
	}

	protected void reset() {
		leftRows = null;
		rightValues = null;
	}
}
