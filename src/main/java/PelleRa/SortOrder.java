package PelleRa;

/**
 * The direction the nodes of a group are sorted in.
 */
enum SortOrder {
	/**
	 * Descending swaps the two nodes given to compareWith; Ascending keeps their order.
	 */
	Ascending, Descending
}
