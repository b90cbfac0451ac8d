package PelleRa;

/**
 * Works out the type of a scalar sub-select column once and keeps it.
 */
abstract class RewriteStep {
	protected final SubqueryColumn subquery;
	/**
	 * Holds the sizes once they are worked out; null before that.
	 */
	protected TypeSizes cachedResult;

	protected RewriteStep(SubqueryColumn subquery) {
		this.subquery = subquery;
	}

	public abstract TypeSizes getTypeSizes(ResolveContext context) throws Exception;
}
