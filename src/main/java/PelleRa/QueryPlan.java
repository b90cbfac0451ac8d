package PelleRa;

/**
 * A statement as the client-side engine plans to run it.
 */
class QueryPlan {
}
