package PelleRa;

/**
 * A part of a query.
 */
public interface QueryElement extends Flaggable {
}
