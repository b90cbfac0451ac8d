package PelleRa;

/**
 * How a session resolves the names in a statement. Used only as a type.
 */
public interface NameResolver {
}
