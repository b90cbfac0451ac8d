package PelleRa;

/**
 * Layout of an item editor (Transport).
 */
interface TransportLayout {
}
