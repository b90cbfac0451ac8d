package PelleRa;

/**
 * Visits a filter condition and the indexes it has set.
 */
interface FilterVisitor {
	/**
	 * Takes the condition itself; the other two each take one of its indexes.
	 */
	void visit(FilterCondition condition);

	void visitSourceIndex(int index);

	void visitTargetIndex(int index);
}
