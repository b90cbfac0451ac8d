package PelleRa;

/**
 * Listener of an item editor (Transport).
 */
interface TransportListener {
}
