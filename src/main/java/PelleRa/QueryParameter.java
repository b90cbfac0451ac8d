package PelleRa;

/**
 * A parameter named in a query builder's clause.
 */
public interface QueryParameter {
}
