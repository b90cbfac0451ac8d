package PelleRa;

import java.util.List;

/**
 * One side of a join as a plan step sees it: the query blocks it projects, and its rows as the
 * filters that the other side's rows are matched against.
 */
interface IndexNode extends Flaggable {
	List getProjections(ExecState state, boolean all) throws Exception;

	List getFilters(ExecState state, boolean all) throws Exception;
}
