package PelleRa;

/**
 * Represents a predicate that cannot be satisfied by any row. 
 */
public final class ConstantFalse extends Predicate {
	/**
	 * Kept for reference only; evaluate never reads it.
	 */
	private final ExpressionNode source;
		
	public ConstantFalse(ExpressionNode source) {
		this.source = source;
	}
	
	@Override
	public boolean evaluate() throws Exception {
		return false;
	}
}
