package PelleRa;

/**
 * A session setting that SessionContext reads with a default. Used only as a type.
 */
public interface ConfigKey {
}
