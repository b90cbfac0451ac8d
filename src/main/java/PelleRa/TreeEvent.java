package PelleRa;

/**
 * Event a database tree reports to its listener.
 */
interface TreeEvent {
}
