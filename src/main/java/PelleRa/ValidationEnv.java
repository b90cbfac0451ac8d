package PelleRa;

/**
 * The clause of a statement in which a validated expression stands.
 */
public enum ValidationEnv {
	Select, Where, OrderBy
}
