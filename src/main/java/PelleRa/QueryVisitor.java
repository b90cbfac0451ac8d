package PelleRa;

/**
 * Visits the parts of a query.
 */
public interface QueryVisitor {
}
