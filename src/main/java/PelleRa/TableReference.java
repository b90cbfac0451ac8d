package PelleRa;

/**
 * A table named in a statement: its keyspace (schema) and name.
 */
public class TableReference {
    private final String schema;
    private final String name;

    public TableReference(String schema, String name) {
        this.schema = schema;
        this.name = name;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
