package PelleRa;

/**
 * The option of a custom, collection, UDT or tuple type: a custom class name, or the element (or
 * field) type codes with their own options, and for a UDT its keyspace, name and field names.
 */
public class TypeNode {
    private final String className;
    private final String keyspace;
    private final String name;
    private final int[] codes;
    private final TypeNode[] subTypes;
    private final String[] names;

    public TypeNode(String className) {
        // A custom type has no codes, so size() is 0. Its typeName and nestedCount are null and 0.
        this(className, null, null, new int[0], new TypeNode[0], null);
    }

    public TypeNode(String keyspace, String name, int[] codes, TypeNode[] subTypes, String[] names) {
        this(null, keyspace, name, codes, subTypes, names);
    }

    private TypeNode(String className, String keyspace, String name, int[] codes, TypeNode[] subTypes, String[] names) {
        this.className = className;
        this.keyspace = keyspace;
        this.name = name;
        this.codes = codes;
        this.subTypes = subTypes;
        this.names = names;
    }

    public String className() {
        return className;
    }

    public int size() {
        // codes and subTypes are read with the same index: subType(i) holds the options of
        // codeAt(i).
        return codes.length;
    }

    public int codeAt(int index) {
        return codes[index];
    }

    public TypeNode subType(int index) {
        return subTypes[index];
    }

    public String nameAt(int index) {
        // Null for every type but a user type, which alone has field names.
        return names == null ? null : names[index];
    }

    /**
     * The type's name: a user type's name, list, set, map, tuple, or a simple CQL type.
     */
    public String typeName() {
        // Null for a custom class type, whose name is className().
        return name;
    }

    /**
     * The number of named children: a user type's fields; 0 for other types.
     */
    public int nestedCount() {
        return names == null ? 0 : names.length;
    }
}
