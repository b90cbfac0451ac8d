package PelleRa;

/**
 * An ORDER BY item as the engine sorts by it: the key it gives a row, and whether the store can
 * sort by it and the engine reverse it.
 */
interface OrderExpr {
	boolean isSortable();

	boolean isReversible();

	void init(SortContext context) throws Exception;

	/**
	 * The key this item gives one row, which the engine compares.
	 */
	Object evaluate(Item item) throws Exception;
}
