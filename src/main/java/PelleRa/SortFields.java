package PelleRa;

/**
 * How the nodes of a group are compared when they are sorted.
 */
class SortFields {
	private final SortContext context;

	/**
	 * The context is handed to each node's compareWith while the group is sorted.
	 */
	public SortFields(SortContext context) {
		this.context = context;
	}

	public SortContext getContext() {
		return context;
	}
}
