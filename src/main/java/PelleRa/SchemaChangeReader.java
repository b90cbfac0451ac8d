package PelleRa;

/**
 * EVENT (opcode 12): a status, topology or schema change pushed by the server.
 */
public class SchemaChangeReader extends Response {
    private final String eventType;
    private SchemaChange schemaChange;

    public SchemaChangeReader(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
        this.eventType = DataTypeUtil.readString(reader);
        // Other event types leave schemaChange null; the rest of their body is not read here.
        if ("SCHEMA_CHANGE".equals(eventType))
            this.schemaChange = read(frame, reader);
    }

    /**
     * Reads a schema change body: from version 3 on with a target and, for functions and
     * aggregates, their argument types, which are skipped.
     */
    public static SchemaChange read(Frame frame, FrameReader reader) throws Exception {
        String change = DataTypeUtil.readString(reader);
        if (frame.getVersion() < 3) {
            String keyspace = DataTypeUtil.readString(reader);
            String table = DataTypeUtil.readString(reader);
            // Before version 3 there is no target field; an empty table name marks a keyspace
            // change.
            return new SchemaChange(change, table.isEmpty() ? "KEYSPACE" : "TABLE", keyspace, table);
        }
        String target = DataTypeUtil.readString(reader);
        String keyspace = DataTypeUtil.readString(reader);
        String name = null;
        if (!"KEYSPACE".equals(target)) {
            name = DataTypeUtil.readString(reader);
            if ("FUNCTION".equals(target) || "AGGREGATE".equals(target))
                DataTypeUtil.readStringList(reader);
        }
        return new SchemaChange(change, target, keyspace, name);
    }
}
