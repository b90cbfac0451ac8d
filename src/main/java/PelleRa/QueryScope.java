package PelleRa;

/**
 * The names a query part sees.
 */
public interface QueryScope {
}
