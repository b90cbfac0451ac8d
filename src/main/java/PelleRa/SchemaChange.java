package PelleRa;

/**
 * A schema change as the server reports it: change type (CREATED, UPDATED, DROPPED), target
 * (KEYSPACE, TABLE, TYPE, FUNCTION, AGGREGATE), keyspace and object name.
 */
public class SchemaChange {
    public final String changeType;
    public final String target;
    public final String keyspace;
    /**
     * Null for a KEYSPACE change from version 3 on; before version 3, empty for a keyspace change.
     */
    public final String name;

    public SchemaChange(String changeType, String target, String keyspace, String name) {
        this.changeType = changeType;
        this.target = target;
        this.keyspace = keyspace;
        this.name = name;
    }
}
