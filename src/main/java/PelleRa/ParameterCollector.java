/*
 * Walks a statement through the SqlRewriter visit and appends each ParameterNode the filter
 * accepts to the list the caller passed in, which holds the result after the visit.
 */
package PelleRa;

import java.util.List;

/**
 * Visits a statement and adds its parameters, in the order they are written, to a list.
 */
class ParameterCollector extends SqlRewriter {
	private final List<Object> found;
	private final ParameterFilter filter;

	@SuppressWarnings("unchecked")
	public ParameterCollector(NodeList<?> found, ParameterFilter filter) {
		this.found = (List<Object>) found;
		this.filter = filter;
	}

	@Override
	protected SqlColumn rewriteColumn(SqlColumn column) throws Exception {
		if (column.getExpression() != null)
			rewriteExpression(column.getExpression());
		return super.rewriteColumn(column);
	}

	@Override
	protected SqlExpression rewriteExpression(SqlExpression expression) throws Exception {
		// The check runs before super continues the visit, so nodes are recorded in the order the
		// visit meets them.
		if (expression instanceof ParameterNode && filter.accept((ParameterNode) expression))
			found.add(expression);
		return super.rewriteExpression(expression);
	}
}
