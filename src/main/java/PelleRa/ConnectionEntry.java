package PelleRa;

/**
 * One host's connection in a pool, keyed by host and port.
 */
public class ConnectionEntry {
    public String key;
    public CqlConnection connection;

    /**
     * "host:port", such as "db1:9042", is the key that find and removeHost match on.
     */
    public static String makeKey(String host, int port) {
        return host + ":" + port;
    }
}
