/*
 * Base for version-specific readers of Cassandra schema metadata. It maps marshal class names and
 * CQL type names to numeric type codes and builds column descriptors from them. The static create
 * method picks the subclass from the connection's protocol version, and each subclass supplies the
 * catalog, table, column, function and type listings. buildColumnDescriptor joins the parts: it
 * runs typeCodeOf, turns the code into names and sizes through DataTypeUtil and the type registry,
 * then applies the connection's varint and decimal settings. The pattern helpers give subclasses
 * DatabaseMetaData-style name matching.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractSchemaReader {
    protected CqlConnection connection;

    protected String catalog;

    protected String schema;

    protected TableCache tableCache;

    protected DataTypeRegistry typeMap;

    protected AbstractSchemaReader(final CqlConnection connection0, final String catalog0, final String schema0) {
        // Starts with a default registry so buildColumnDescriptor works before setTypeRegistry is
        // called.
        this.typeMap = new DefaultTypeMap(null);
        this.connection = connection0;
        this.catalog = catalog0;
        this.schema = schema0;
    }

    /**
     * Replaces the registry that buildColumnDescriptor calls directly for sizes, so it must not be
     * null by the time that method runs.
     */
    public void setTypeRegistry(final DataTypeRegistry typeMap0) {
        this.typeMap = typeMap0;
    }

    public abstract Catalog[] getCatalogs() throws Exception;

    public abstract Catalog[] getViews() throws Exception;

    public abstract Table[] getColumns(String table) throws Exception;

    public abstract IndexInfo[] getFunctions() throws Exception;

    public abstract ColumnDescriptor[] getColumnDescriptors(String function) throws Exception;

    public abstract TypeInfo[] getTypes() throws Exception;

    public abstract ColumnInfo[] getColumnInfos(String table) throws Exception;

    public abstract String[] getTableNames() throws Exception;

    /**
     * By default every table name counts as excluded; subclasses can override this to return a
     * narrower list.
     */
    public String[] getExcludedTableNames() throws Exception {
        return getTableNames();
    }

    /**
     * Maps a type name, in either the long marshal class form or the short CQL form, by prefix,
     * and the first matching test wins, so order matters. "timestamp" and "timeuuid" both start
     * with "time" and are tested before it. "frozen<tuple<int>>" gives 49 before the broader
     * "frozen<" test can give 48. A null name throws NullPointerException.
     */
    public static int typeCodeOf(String nativeType) {
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.AsciiType") || nativeType.startsWith("ascii")) {
            return 1;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.LongType") || nativeType.startsWith("bigint")) {
            return 2;
        }
        if (nativeType.startsWith("counter")) {
            return 5;
        }
        if (nativeType.startsWith("smallint")) {
            return 19;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.BytesType") || nativeType.startsWith("blob")) {
            return 3;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.BooleanType") || nativeType.startsWith("boolean")) {
            return 4;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.DecimalType") || nativeType.startsWith("decimal")) {
            return 6;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.DoubleType") || nativeType.startsWith("double")) {
            return 7;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.FloatType") || nativeType.startsWith("float")) {
            return 8;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.InetAddressType") || nativeType.startsWith("inet")) {
            return 16;
        }
        // Reached after "inet"; "smallint" and "tinyint" do not start with "int", so this test
        // never takes them.
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.Int32Type") || nativeType.startsWith("int")) {
            return 9;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.UTF8Type") || nativeType.startsWith("text")) {
            return 13;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.TimestampType") || nativeType.startsWith("timestamp")) {
            return 11;
        }
        if (nativeType.startsWith("date")) {
            return 17;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.TimeUUIDType") || nativeType.startsWith("timeuuid")) {
            return 15;
        }
        if (nativeType.startsWith("time")) {
            return 18;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.UUIDType") || nativeType.startsWith("uuid")) {
            return 12;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.IntegerType") || nativeType.startsWith("varint")) {
            return 14;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.MapType") || nativeType.startsWith("map")) {
            return 33;
        }
        // Unlike the "map" test, the short forms of list and set need the angle bracket.
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.ListType") || nativeType.startsWith("list<")) {
            return 32;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.SetType") || nativeType.startsWith("set<")) {
            return 34;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.TupleType") || nativeType.startsWith("frozen<tuple")) {
            return 49;
        }
        if (nativeType.startsWith("org.apache.cassandra.db.marshal.UserType") || nativeType.startsWith("frozen<")) {
            return 48;
        }
        if (nativeType.startsWith("tinyint")) {
            return 20;
        }
        if (nativeType.startsWith("duration")) {
            return 0;
        }
        // varchar / any other unrecognized text defaults to TEXT
        return 13;
    }

    /**
     * V3 and V2 get their own readers; every other value, including a null version, falls through
     * to the V1 reader.
     */
    public static AbstractSchemaReader create(final CqlConnection connection0, final String catalog0, final String schema0) {
        if (connection0.getConfig().protocolVersion == ProtocolVersion.V3) {
            return new V3SchemaReader(connection0, catalog0, schema0);
        }
        if (connection0.getConfig().protocolVersion == ProtocolVersion.V2) {
            return new V2SchemaReader(connection0, catalog0, schema0);
        }
        return new V1SchemaReader(connection0, catalog0, schema0);
    }

    /**
     * Bubble sort, in place, into key order: partition key columns, then clustering columns, each
     * by position, then the other columns. Each pass floats the first remaining column to index i
     * and stops early once a pass makes no swap. Equal columns keep their relative order.
     */
    protected void sortByKeyRank(final ColumnInfo[] columns) {
        for (int i = 0; i < columns.length - 1; i++) {
            int startIndex = i;
            boolean swapped = false;
            // Walks from the last index down to i+1, carrying the lowest-ranked column leftward,
            // so after pass i the slot at i holds the smallest remaining column. Arrays of zero or
            // one column skip the outer loop entirely.
            for (int k = columns.length - 1; startIndex < k; k--) {
                if (keyRank(columns[k]) < keyRank(columns[k - 1])) {
                    final ColumnInfo temp = columns[k];
                    columns[k] = columns[k - 1];
                    columns[k - 1] = temp;
                    swapped = true;
                }
            }
            // A pass with no swap means every neighbour pair is in order, so the rest of the
            // passes would do nothing.
            if (!swapped) {
                return;
            }
        }
    }
    
    /**
     * Whether a DatabaseMetaData name pattern holds a wildcard (% or _); null means all names.
     */
    protected static boolean isPattern(final String pattern) {
        // For example "users" is not a pattern, while "user%" and a null are.
        return pattern == null || pattern.indexOf('%') > -1 || pattern.indexOf('_') > -1;
    }

    /**
     * Matches a name against a DatabaseMetaData pattern: % is any text, _ any one character, and a
     * backslash takes the next character as it is.
     */
    protected static boolean matchesPattern(final String pattern, final String name) {
        // A null pattern matches any name, and because String.matches must cover the whole name, a
        // pattern without % only matches names of its own length.
        return pattern == null || name.matches(StringUtils.likeRegex(pattern));
    }

    /**
     * A name as a pattern that matches only itself.
     */
    protected static String toPattern(final String name) {
        // Puts a backslash before each backslash, % and _, so "my_table" becomes "my\_table"; in
        // the replacement, the four backslashes give one literal backslash and $1 the matched
        // character.
        return name.replaceAll("([\\\\%_])", "\\\\$1");
    }

    private static int keyRank(final ColumnInfo column) {
        // A null kind falls through both equals tests into the last group.
        int kind = "partition_key".equals(column.kind) ? 0 : "clustering".equals(column.kind) ? 1 : 2;
        // The group sits in the high part and the position in the low part: a partition key at
        // position 2 ranks 2, a clustering column at position 0 ranks 65536, and any other column
        // ranks 131072 whatever its position. Positions must stay below 65536 to keep the groups
        // apart.
        return kind * 65536 + (kind < 2 ? column.position : 0);
    }

    public ColumnDescriptor buildColumnDescriptor(final int ordinal, final String tableName, final String nativeType, final String columnName, final int kind, final String comment, final boolean isNullable) throws Exception {
        final int typeCode = typeCodeOf(nativeType);
        final String systemType = DataTypeUtil.typeCodeToName(typeCode);
        int jdbcType = DataTypeUtil.toJdbcType(typeCode);
        // varint may be reported as a character type
        if (typeCode == 14 && connection.getConfig().varintToString) {
            jdbcType = 12;
        }
        
        // Only the character type gets the configured default size as its length. Every other type
        // passes -1, as do the precision and scale arguments below.
        int length = (jdbcType == 12) ? connection.getConfig().defaultColumnSize : -1;
        
        // The descriptor's data type comes from the registry's answer, not from jdbcType itself.
        final TypeSizes details = this.typeMap.getTypeSizes(jdbcType, length, -1, -1);
        int columnSize = details.columnSize;
        int precision = details.precision;
        int scale = details.scale;
        
        // decimal size, precision and scale come from the connection settings
        if (jdbcType == 3) {
            precision = connection.getConfig().decimalPrecision;
            columnSize = connection.getConfig().decimalPrecision;
            scale = connection.getConfig().decimalScale;
        }

        // A flat name/value list in which each label is followed by its value: the type name
        // derived from the code, then the name as the server reported it.
        final List<String> descriptions = new ArrayList<String>();
        descriptions.add("SystemDataType");
        descriptions.add(systemType);
        descriptions.add("NativeDataType");
        descriptions.add(nativeType);
        
        // The ordinal is passed both as a number and as its string form.
        return new ColumnDescriptor(ordinal, String.valueOf(ordinal), this.catalog, this.schema, tableName, columnName, kind, details.dataType, columnSize, precision, scale, isNullable, false, nativeType, comment, descriptions);
    }

    /**
     * Uses the same flat name/value form with all three flags set from the one argument, so false
     * gives IsInsertable, false, IsUpdateable, false, IsDeletable, false.
     */
    protected List<String> buildCapabilityFlags(final boolean writable) {
        final List<String> descriptions = new ArrayList<String>();
                
        final String writableString = writable ? "true" : "false";
        descriptions.add("IsInsertable");
        descriptions.add(writableString);
        descriptions.add("IsUpdateable");
        descriptions.add(writableString);
        descriptions.add("IsDeletable");
        descriptions.add(writableString);
        
        return descriptions;

    }

}
