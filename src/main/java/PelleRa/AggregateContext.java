package PelleRa;

/**
 * What an aggregate reads its group's values with: the order they are compared in.
 */
interface AggregateContext {
	/**
	 * The order that aggregates compare their group's values in.
	 */
	SortContext getComparator();
}
