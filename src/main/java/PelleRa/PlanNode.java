package PelleRa;

/**
 * What a join cursor runs in: the rows it reads and the attributes the plan gave it.
 */
interface PlanNode {
	RowContext getRowContext();

	/**
	 * In PlanContext, this is the value set under the key, or else null.
	 */
	Object getAttribute(Object key);
}
