package PelleRa;

/**
 * The transaction a session's statements run in. Used only as a type.
 */
public interface Transaction {
}
