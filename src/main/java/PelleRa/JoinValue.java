package PelleRa;

/**
 * The value a plan keeps under a join's key; a step joins only when it is valid.
 */
abstract class JoinValue {
	public abstract boolean isValid();
}
