/*
 * An immutable host and port pair, built only through of because the constructor is private.
 */
package PelleRa;

/**
 * A host name with its port.
 */
public class HostAddress {
    public final String host;
    public final int port;

    private HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static HostAddress of(String host, int port) {
        return new HostAddress(host, port);
    }
}
