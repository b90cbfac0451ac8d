package PelleRa;

/**
 * A query a statement executor has yet to run.
 */
public interface PendingQuery {
}
