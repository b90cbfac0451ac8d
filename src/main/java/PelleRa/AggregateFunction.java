package PelleRa;

/**
 * An aggregate of one argument, over all or over the distinct values of a group.
 */
abstract class AggregateFunction extends SqlFunction {
	/**
	 * True when the aggregate takes only the distinct values, as in COUNT(DISTINCT x).
	 */
	private final boolean distinct;

	protected AggregateFunction(String name, int returnType, boolean distinct) {
		super(name, returnType, 1, 1);
		this.distinct = distinct;
	}

	public boolean isDistinct() {
		return distinct;
	}
}
