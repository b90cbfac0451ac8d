package PelleRa;

/**
 * The input of a query: what a key column lister is asked about.
 */
public interface QueryInput {
}
