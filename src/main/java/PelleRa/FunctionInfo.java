package PelleRa;

/**
 * What the registry knows of a function: whether Cassandra computes it, or only the engine does.
 */
final class FunctionInfo {
	private final boolean pushDown;
	private final boolean aggregate;

	FunctionInfo(boolean pushDown, boolean aggregate) {
		this.pushDown = pushDown;
		this.aggregate = aggregate;
	}

	/**
	 * True when Cassandra computes the function, false when only the engine does.
	 */
	public boolean canPushDown() {
		return pushDown;
	}

	public boolean isAggregate() {
		return aggregate;
	}
}
