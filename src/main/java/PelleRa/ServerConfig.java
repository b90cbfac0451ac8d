package PelleRa;

/**
 * Connection properties that also name the keyspace the connections start in.
 */
public interface ServerConfig extends ConfigSource {
    /**
     * The keyspace connections start in, taken from the connection properties.
     */
    String getKeyspace();
}
