/*
 * Reads table and column metadata for one keyspace from system.schema_columnfamilies and
 * system.schema_columns, using CQL built by text substitution. getCatalogs lists the table names.
 * getColumns first takes partition and clustering columns from the key aliases and type strings of
 * schema_columnfamilies via buildColumns, then appends the rows of schema_columns, with ordinals
 * numbered across both parts. Each column gets a JDBC type, size, scale and radix from the type
 * registry, plus string attributes. The remaining catalog methods return empty arrays.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class V1SchemaReader extends AbstractSchemaReader {
    public V1SchemaReader(CqlConnection connection, String catalog, String schema) {
        super(connection, catalog, schema);
    }

    @Override
    public Catalog[] getCatalogs() throws Exception {
        CatalogList catalogs = new CatalogList();
        // escapeLiteral doubles single quotes so the schema name stays inside the '{0}' literal.
        String sql = ConfigUtil.format(
                "SELECT columnfamily_name FROM system.schema_columnfamilies"
                        + " WHERE keyspace_name='{0}'",
                new String[] { escapeLiteral(this.schema) });
        CqlReader cursor = new CqlReader(this.connection, sql, false);
        while (cursor.next()) {
            String tableName = cursor.get(0).toString();
            // A fresh flag list is built for each table.
            List flags = buildCapabilityFlags(true);
            catalogs.add(new Catalog(this.catalog, this.schema, tableName, "TABLE", null, null, false, flags));
        }
        return catalogs.toArray();
    }

    @Override
    public Catalog[] getViews() throws Exception {
        return new Catalog[0];
    }

    @Override
    public Table[] getColumns(String tableName) throws Exception {
        ColumnCollector tableStructure = new ColumnCollector();
        // Key columns come first, with ordinals from 0. The columns read below therefore start at
        // the count of key columns.
        Table[] items = buildColumns(tableName, 0);
        for (int i = 0; i < items.length; i++)
            tableStructure.add(items[i]);
        // Unless case-sensitive matching is configured, the name is normalised before the query.
        // The normalised form is also the table name the returned columns carry.
        if (!this.connection.getConfig().caseSensitivity)
            tableName = ConfigUtil.normalizeIdentifier(tableName);
        String keySpaceName = this.schema;
        String sql = ConfigUtil.format(
                "SELECT column_name, index_name, validator, columnfamily_name"
                        + " FROM system.schema_columns" + " WHERE keyspace_name='{0}'"
                        + " AND columnfamily_name = '{1}'",
                new String[] { escapeLiteral(keySpaceName), escapeLiteral(tableName), null });
        // A preset tableCache takes the place of the query, which is why each row's table name is
        // checked again below.
        TableCache table = (this.tableCache != null) ? this.tableCache : new CqlReader(this.connection, sql, false);
        int ordinalIndex = tableStructure.size();
        while (table.hasMore()) {
            // Rows naming another table are skipped. So are rows with no column name and rows
            // whose validator is "empty".
            if (!ConfigUtil.isSame(tableName, table.get(3).toString()))
                continue;
            String columnName = ConfigUtil.valueOr((String) table.get(0), "");
            if (ConfigUtil.isNullOrEmpty(columnName))
                continue;
            String index = (table.get(1) != null) ? table.get(1).toString() : null;
            boolean primaryKey = false;
            boolean clusteringKey = false;
            // index_name marks key columns. "partition_key" makes a primary key; "clustering"
            // makes both a clustering and a primary key column. Key columns are not nullable, not
            // updateable, and required.
            if ("partition_key".equals(index)) {
                primaryKey = true;
            } else if ("clustering".equals(index)) {
                clusteringKey = true;
                primaryKey = true;
            }
            String nativeDataType = table.get(2).toString();
            if (ConfigUtil.isSame("empty", nativeDataType))
                continue;
            int typeCode = typeCodeOf(nativeDataType);
            String systemDataType = DataTypeUtil.typeCodeToName(typeCode);
            int dataType = DataTypeUtil.toJdbcType(typeCode);
            // Type code 14 is reported as JDBC type 12 when varintToString is set. Type 12 also
            // gets defaultColumnSize as its requested size.
            if (typeCode == 14 && this.connection.getConfig().varintToString)
                dataType = 12;
            boolean nullable = !primaryKey;
            TypeSizes details = this.typeMap.getTypeSizes(dataType,
                    (dataType == 12) ? this.connection.getConfig().defaultColumnSize : -1, -1, -1);
            int maxSize = details.columnSize;
            int scale = details.scale;
            int radix = details.radix;
            // For JDBC type 3 the registry sizes are replaced: scale and size both take
            // decimalPrecision, and radix takes decimalRadix.
            if (dataType == 3) {
                scale = this.connection.getConfig().decimalPrecision;
                maxSize = this.connection.getConfig().decimalPrecision;
                radix = this.connection.getConfig().decimalRadix;
            }
            // All attribute values are strings. The clustering marker is present only for
            // clustering columns, and IsInsertable is always "true".
            Hashtable customAttr = new Hashtable();
            if (clusteringKey)
                customAttr.put("CLUSTERING COLUMN", "CLUSTERING COLUMN");
            String systemDataTypeAttrName = "SystemDataType";
            customAttr.put(systemDataTypeAttrName, systemDataType);
            customAttr.put("NativeDataType", nativeDataType);
            String insertableAttrName = "IsInsertable";
            customAttr.put(insertableAttrName, "true");
            boolean updateable = !primaryKey;
            String updateableAttrName = "IsUpdateable";
            customAttr.put(updateableAttrName, updateable ? "true" : "false");
            boolean required = primaryKey;
            String requiredAttrName = "IsRequired";
            customAttr.put(requiredAttrName, required ? "true" : "false");
            tableStructure.add(new Table(ordinalIndex++, this.catalog, this.schema, tableName, tableName, columnName, columnName, dataType,
                    maxSize, scale, radix, false, false, false, nullable, false, primaryKey, false, null, null, customAttr));
        }
        table.advance();
        return tableStructure.toArray();
    }

    @Override
    public IndexInfo[] getFunctions() throws Exception {
        return new IndexInfo[0];
    }

    @Override
    public ColumnDescriptor[] getColumnDescriptors(String filter) throws Exception {
        return new ColumnDescriptor[0];
    }

    @Override
    public TypeInfo[] getTypes() throws Exception {
        return new TypeInfo[0];
    }

    @Override
    public ColumnInfo[] getColumnInfos(String tableName) throws Exception {
        return new ColumnInfo[0];
    }

    @Override
    public String[] getTableNames() throws Exception {
        return new String[0];
    }

    /**
     * Turns schema_columnfamilies rows into key and clustering columns. key_aliases and
     * column_aliases hold bracketed, quoted name lists. key_validator and comparator hold type
     * names, possibly wrapped in CompositeType(...). Names and types are paired by position, and
     * ordinals run on from ordinalOffset.
     */
    private Table[] buildColumns(String tableName, int ordinalOffset) throws Exception {
        if (!this.connection.getConfig().caseSensitivity)
            tableName = ConfigUtil.normalizeIdentifier(tableName);
        String keySpaceName = this.schema;
        String sql = ConfigUtil.format(
                "SELECT key_aliases, key_validator, column_aliases, comparator"
                        + " FROM system.schema_columnfamilies" +
                        " WHERE keyspace_name='{0}'" + " AND columnfamily_name = '{1}'",
                new String[] { escapeLiteral(keySpaceName), escapeLiteral(tableName) });
        TableCache cursor = (this.tableCache != null) ? this.tableCache : new CqlReader(this.connection, sql, false);
        ColumnCollector columns = new ColumnCollector();
        int ordinalIndex = ordinalOffset;
        while (cursor.hasMore()) {
            boolean isKey = true;
            // Example: ["id","ts"] is cleaned to id","ts and then split on the quote-comma-quote
            // separator into id and ts.
            String[] keyColumnNames = ConfigUtil.split(
                    cleanColumnValue((String) cursor.get(0)), "\",\"");
            // The i-th key name takes the i-th type from key_validator.
            String[] keyDataTypeNames = splitCompositeType((String) cursor.get(1));
            for (int i = 0; i < keyColumnNames.length; i++)
                columns.add(createColumn(this.connection, ordinalIndex++, keyDataTypeNames[i], this.catalog, this.schema, tableName,
                        keyColumnNames[i], isKey, this.typeMap));
            // Clustering columns are passed isKey false here, so they are updateable and not
            // required. createColumn makes every column non-nullable either way.
            isKey = false;
            String clusteredColumnsStr = cleanColumnValue((String) cursor.get(2));
            String[] clusteredColumnNames = null;
            if (ConfigUtil.isNullOrEmpty(clusteredColumnsStr)) {
                clusteredColumnNames = new String[0];
            } else {
                clusteredColumnNames = ConfigUtil.split(clusteredColumnsStr, "\",\"");
            }
            String[] clusteredColumnTypes = splitCompositeType((String) cursor.get(3));
            // The last comparator type is dropped and the rest pair with the clustering names.
            // Example: CompositeType(Int32Type,UTF8Type) gives Int32Type to a single clustering
            // column.
            String[] clusteringKeyDataTypeNames = new String[clusteredColumnTypes.length - 1];
            for (int j = 0; j < clusteringKeyDataTypeNames.length; j++)
                clusteringKeyDataTypeNames[j] = clusteredColumnTypes[j];
            for (int k = 0; k < clusteredColumnNames.length; k++)
                columns.add(createColumn(this.connection, ordinalIndex++, clusteringKeyDataTypeNames[k], this.catalog, this.schema, tableName,
                        clusteredColumnNames[k], isKey, this.typeMap));
        }
        cursor.advance();
        return columns.toArray();
    }

    /**
     * Example: O'Brien becomes O''Brien; null stays null.
     */
    private static String escapeLiteral(String value) {
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * Null, empty and "[]" all give "". A value wrapped in [" and "] loses those two characters at
     * each end.
     */
    private static String cleanColumnValue(String value) throws Exception {
        if (ConfigUtil.isNullOrEmpty(value) || ConfigUtil.isSame(value, "[]"))
            return "";
        if (value.startsWith("[\"") && value.endsWith("\"]"))
            value = value.substring(2, value.length() - 2);
        return value;
    }

    /**
     * For a CompositeType value, the text between the first "(" and the last ")" is split on
     * commas, so (A,B) gives {A, B}. Any other value, such as a plain type name, becomes a
     * one-element array.
     */
    private static String[] splitCompositeType(String value) {
        if (ConfigUtil.startsWith(value, "org.apache.cassandra.db.marshal.CompositeType(", true))
            return ConfigUtil.split(value.substring(value.indexOf("(") + 1, value.lastIndexOf(")")), ",");
        return new String[] { value };
    }

    private static Table createColumn(CqlConnection connection, int ordinal, String systemDataType, String catalog, String schema,
                                      String tableName, String columnName, boolean isKey, DataTypeRegistry typeMap) throws Exception {
        // Uses the same type mapping as getColumns. For JDBC type 12, defaultColumnSize is passed
        // as both the second and the fourth size argument.
        int typeCode = typeCodeOf(systemDataType);
        String dataType = DataTypeUtil.typeCodeToName(typeCode);
        int jdbcType = DataTypeUtil.toJdbcType(typeCode);
        if (typeCode == 14 && connection.getConfig().varintToString)
            jdbcType = 12;
        boolean nullable = false;
        TypeSizes details = typeMap.getTypeSizes(jdbcType, (jdbcType == 12) ? connection.getConfig().defaultColumnSize : -1, -1,
                (jdbcType == 12) ? connection.getConfig().defaultColumnSize : -1);
        int maxSize = details.columnSize;
        int scale = details.scale;
        int radix = details.radix;
        if (jdbcType == 3) {
            scale = connection.getConfig().decimalPrecision;
            maxSize = connection.getConfig().decimalPrecision;
            radix = connection.getConfig().decimalRadix;
        }
        // Attributes go in as a flat list of name, value pairs, unlike the Hashtable that
        // getColumns builds.
        List list = new ArrayList();
        list.add("SystemDataType");
        list.add(dataType);
        list.add("NativeDataType");
        list.add(systemDataType);
        boolean updateable = !isKey;
        boolean required = isKey;
        list.add("IsInsertable");
        list.add("true");
        list.add("IsUpdateable");
        list.add(updateable ? "true" : "false");
        list.add("IsRequired");
        list.add(required ? "true" : "false");
        return new Table(ordinal, catalog, schema, tableName, columnName, jdbcType, 0, maxSize, scale, radix, false, false, false, nullable, true,
                isKey, false, null, null, list);
    }
}
