package PelleRa;

/**
 * A session with the server that can tell whether its connection is open.
 */
public interface CqlSession {
    /**
     * True while the connection to the server is open.
     */
    boolean isOpen();
}
