package PelleRa;

/**
 * A keyspace of a cluster, listed as a schema of its catalog.
 */
public class KeyspaceInfo {
    private final String catalog;
    private final String name;
    private final Object details;

    /**
     * The catalog holds the keyspace, which JDBC callers see as a schema under it.
     */
    public KeyspaceInfo(String catalog, String name, Object details) {
        this.catalog = catalog;
        this.name = name;
        this.details = details;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }
}
