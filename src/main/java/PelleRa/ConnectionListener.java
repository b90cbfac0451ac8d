package PelleRa;

/**
 * The party a connection reports to; it is handed to the network and authentication layers.
 */
public interface ConnectionListener {
}
