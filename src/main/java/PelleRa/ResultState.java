package PelleRa;

/**
 * How far a result has been filled: not yet, in part, or completely.
 */
public enum ResultState {
	/**
	 * Declared in order from unfilled to complete.
	 */
	None, Partial, Complete
}
