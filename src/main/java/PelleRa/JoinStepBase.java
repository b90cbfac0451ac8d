package PelleRa;

import java.util.List;

/**
 * A plan step joining a table to the rows before it: the subclass decides whether the step
 * applies and builds the join from the two sides' projections and filters.
 */
abstract class JoinStepBase {
	protected final PlanContext context;
	protected final boolean checkLeft;
	protected final JoinHelper joinHelper;
	protected int tableId;
	protected int limit = -1;
	private final boolean verify;
	private QueryNode[] leftProjection;
	private List rightProjection;
	private ExpressionNode filter;

	protected JoinStepBase(PlanContext context, TableRef node, JoinCondition join, NodeComparator optimizer,
			boolean reorder, boolean verify) {
		this.context = context;
		this.joinHelper = new JoinHelper(context, node, join);
		this.checkLeft = !reorder;
		this.verify = verify;
	}

	protected abstract boolean isApplicable(Flaggable table, boolean single);

	protected abstract JoinOutput buildJoin(Flaggable left, Flaggable right, boolean single, boolean verify)
			throws Exception;

	/**
	 * Joins the right side to the left; null when the step does not apply or builds no join.
	 */
	public JoinOutput run(TableQuery left, TableQuery right) throws Exception {
		if (!isApplicable(right, true))
			return null;
		joinHelper.setSides(left, right);
		return buildJoin(left, right, true, verify);
	}

	protected void setProjection(QueryNode[] nodes) {
		leftProjection = nodes;
	}

	protected void setProjection(List nodes) {
		rightProjection = nodes;
	}

	public QueryNode[] getLeftProjection() {
		return leftProjection;
	}

	public List getRightProjection() {
		return rightProjection;
	}

	/**
	 * A condition the joined rows must also meet; none unless one is set.
	 */
	protected ExpressionNode getFilter() {
		return filter;
	}

	public void setFilter(ExpressionNode filter) {
		this.filter = filter;
	}

	protected int getLimit() {
		return limit;
	}

	/**
	 * The order the joined rows are wanted in: the left side's, so none.
	 */
	protected Object getOrder() {
		return null;
	}

	protected void reset() {
		leftProjection = null;
		rightProjection = null;
	}
}
