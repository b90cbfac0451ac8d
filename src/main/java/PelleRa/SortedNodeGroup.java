package PelleRa;

/**
 * A group whose nodes can be put in order.
 */
class SortedNodeGroup extends NodeGroup {
	public void sort(SortOrder order, SortFields fields) {
		// Descending swaps the operands instead of negating the result.
		nodes.sort((a, b) -> order == SortOrder.Descending ? b.compareWith(a, fields.getContext())
				: a.compareWith(b, fields.getContext()));
	}
}
