/*
 * An immutable description of one column, set entirely by the constructor and read back through
 * getters. The constructor checks none of its arguments, so any reference field may hold null.
 * Each value is stored exactly as given.
 */
package PelleRa;

/**
 * A column of a result or of a prepared statement's bound values: keyspace, table, name and type.
 */
public class ColumnDefinition {
    private final String keyspace;
    private final String table;
    private final String name;
    private final int typeCode;
    private final Object value;
    private final TypeNode typeNode;

    public ColumnDefinition(String keyspace, String table, String name, int typeCode, Object value, TypeNode typeNode) {
        this.keyspace = keyspace;
        this.table = table;
        this.name = name;
        this.typeCode = typeCode;
        this.value = value;
        this.typeNode = typeNode;
    }

    public String getKeyspace() {
        return keyspace;
    }

    public String getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public TypeNode getTypeNode() {
        return typeNode;
    }
}
