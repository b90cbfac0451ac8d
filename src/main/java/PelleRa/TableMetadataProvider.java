/*
 * Builds a relational view of a schema in which each source table is a root table and each column
 * whose resolved type is a list, set, map or tuple adds a child table named by the path table then
 * column. load must run first: it registers the source's types once, then fills the shared tables
 * list that getTables and getColumns read. getTables turns each definition into a Catalog entry,
 * and child entries carry key/value details giving their kind and path. getColumns describes roots
 * through the source, while child tables get the parent's columns, an _index column and then their
 * element columns.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Stack;

class TableMetadataProvider extends BaseMetadataProvider {

    /**
     * Root entries have a single name; child entries have the two-part path of table and column,
     * and keep the root's columns in parentColumns.
     */
    private ArrayList<TableDefinition> tables = new ArrayList<TableDefinition>();
    private SchemaBuilder schemaReader;
    private DataTypeRegistry typeMapper;
    /**
     * Each marker list is a key followed by a kind value, and toTableDefinition appends one of
     * them whole so the details stay in key/value pairs.
     */
    public static final ArrayList<String> listTypeMarkers = new ArrayList<String>();
    public static final ArrayList<String> arrayTypeMarkers = new ArrayList<String>();
    public static final ArrayList<String> mapTypeMarkers = new ArrayList<String>();
    public static final ArrayList<String> tupleTypeMarkers = new ArrayList<String>();

    static {
        listTypeMarkers.add("____INTERNAL_TYPE");
        listTypeMarkers.add("____RELATIONAL_DATAMODEL_ARRAY");
        arrayTypeMarkers.add("____INTERNAL_TYPE");
        arrayTypeMarkers.add("____RELATIONAL_DATAMODEL_ARRAY_OF_PRIMITIVE_ARRAY");
        mapTypeMarkers.add("____INTERNAL_TYPE");
        mapTypeMarkers.add("____RELATIONAL_DATAMODEL_MAP");
        tupleTypeMarkers.add("____INTERNAL_TYPE");
        tupleTypeMarkers.add("____RELATIONAL_DATAMODEL_TUPLE");
    }

    public TableMetadataProvider(AbstractSchemaReader source, DataTypeRegistry typeMapper) {
        super(source);
        this.typeMapper = typeMapper;
    }

    @Override
    public void load() throws Exception {
        // The type registry is built only on the first load; later loads reuse it.
        if (schemaReader == null) {
            schemaReader = new SchemaBuilder(schema);
            TypeInfo[] types = source.getTypes();
            for (int i = 0; i < types.length; i++) {
                TypeInfo type = types[i];
                schemaReader.addType(type);
            }
        }
        loadAllTables(tables);
    }

    @Override
    public Catalog[] getTables() throws Exception {
        CatalogList collector = new CatalogList();
        for (int i = 0; i < tables.size(); i++) {
            collector.add(toTableDefinition(tables.get(i)));
        }
        return collector.toArray();
    }

    private void loadAllTables(ArrayList<TableDefinition> tables) throws Exception {
        String[] names = source.getTableNames();
        for (int i = 0; i < names.length; i++) {
            loadTable(names[i], tables);
        }
    }

    private void loadTable(String tableName, ArrayList<TableDefinition> tables) throws Exception {
        ColumnInfo[] columns = source.getColumnInfos(tableName);
        TableDefinition table = new TableDefinition();
        table.names = new String[]{tableName};
        table.columns = new ColumnInfo[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Copies each column and derives its type code from the declared type name.
            ColumnInfo column = new ColumnInfo(columns[i].name, AbstractSchemaReader.typeCodeOf(columns[i].dataType), columns[i].dataType, columns[i].kind);
            table.columns[i] = column;
        }
        // The root is added before any child table because addNestedTypes searches the list for it
        // to find parent columns.
        tables.add(table);
        // The stack holds the path: the table name with one column name pushed at a time and
        // popped afterwards, so each column's child table gets names such as table then column.
        Stack<String> path = new Stack<String>();
        path.push(tableName);
        for (int i = 0; i < columns.length; i++) {
            ColumnInfo column = columns[i];
            TypeNode typeNode = schemaReader.resolveType(column.dataType);
            path.push(column.name);
            // addNestedTypes does not call itself, so only the first level below each column can
            // become a table.
            addNestedTypes(typeNode, path, tables);
            path.pop();
        }
    }

    private void addNestedTypes(TypeNode parent, Stack<String> elementsPath, ArrayList<TableDefinition> tables) {
        // Types without subtypes, such as plain scalar columns, add no table.
        if (parent.size() <= 0) {
            return;
        }
        boolean isArray = false;
        if ("list".equals(parent.typeName()) || "set".equals(parent.typeName())) {
            isArray = true;
        } else if ("map".equals(parent.typeName())) {
            isArray = true;
        }
        boolean isTuple = "tuple".equals(parent.typeName());
        // Only collection and tuple types go on; any other type with subtypes adds nothing here.
        if (!isArray && !isTuple) {
            return;
        }
        TableDefinition table = new TableDefinition(parent.typeName());
        int i;
        int size = elementsPath.size();
        // Names are copied bottom to top, so a column "items" of table "orders" gives the path
        // orders, items.
        table.names = new String[size];
        for (int i1 = 0; i1 < size; i1++) {
            table.names[i1] = elementsPath.elementAt(i1);
        }
        TableDefinition parentTable = null;
        // The loop does not break, so the last matching root wins; the root is always present
        // because loadTable adds it first.
        for (i = 0; i < tables.size(); i++) {
            TableDefinition curTable = tables.get(i);
            if (curTable.isRoot() && curTable.names[0].equals(elementsPath.elementAt(0))) {
                parentTable = curTable;
            }
        }
        table.parentColumns = parentTable.getColumns();
        if ("map".equals(parent.typeName())) {
            // A map gets two unnamed columns for key and value; toTableDefinition and buildColumns
            // recognize this exact shape to pick map handling.
            table.columns = new ColumnInfo[]{new ColumnInfo(null, parent.codeAt(0), parent.subType(0).typeName(), "regular"), new ColumnInfo(null, parent.codeAt(1), parent.subType(1).typeName(), "regular")};
            tables.add(table);
            return;
        }
        if ("tuple".equals(parent.typeName())) {
            table.columns = new ColumnInfo[parent.size()];
            for (int i1 = 0; i1 < parent.size(); i1++) {
                // Tuple columns are named by position, "0", "1" and so on, so no tuple column has
                // a null name.
                table.columns[i1] = new ColumnInfo(i1 + "", parent.codeAt(i1), parent.subType(i1).typeName(), "regular");
            }
            tables.add(table);
            return;
        }
        TypeNode child = parent.subType(0);
        int childCode = parent.codeAt(0);
        // elements of a simple type become a single value column; user-defined types (code 48) one column per field
        if (childCode != 1 && childCode != 2 && childCode != 3 && childCode != 4 && childCode != 5 && childCode != 17 && childCode != 6 && childCode != 7 && childCode != 8 && childCode != 16 && childCode != 9 && childCode != 19 && childCode != 13 && childCode != 18 && childCode != 11 && childCode != 15 && childCode != 20 && childCode != 12 && childCode != 14) {
            // Other element codes that are neither in the simple list nor 48 add no table at all.
            if (childCode == 48) {
                int length = child.size();
                table.columns = new ColumnInfo[length];
                for (int i1 = 0; i1 < length; i1++) {
                    // One column per field of the element type, each keeping its field name.
                    ColumnInfo column = new ColumnInfo(child.nameAt(i1), child.codeAt(i1), child.subType(i1).typeName(), "regular");
                    table.columns[i1] = column;
                }
                tables.add(table);
            } else {
                return;
            }
        } else {
            // A single unnamed column marks a collection of a simple type; toTableDefinition tags
            // it with the array markers, not the list markers.
            table.columns = new ColumnInfo[1];
            table.columns[0] = new ColumnInfo(null, parent.codeAt(0), parent.subType(0).typeName(), "regular");
            tables.add(table);
        }
    }

    @Override
    public Table[] getColumns(String tableName) throws Exception {
        // The name is a DatabaseMetaData pattern, so every table it matches is described.
        ColumnCollector columns = new ColumnCollector();
        for (int i = 0; i < tables.size(); i++) {
            TableDefinition curTable = tables.get(i);
            String name = curTable.getName(options.separator);
            if (AbstractSchemaReader.matchesPattern(tableName, name)) {
                // Roots go back to the source with their name turned into a pattern, while child
                // tables are built here from stored definitions.
                columns.add(curTable.isRoot() ? source.getColumns(AbstractSchemaReader.toPattern(name)) : buildColumns(curTable));
            }
        }
        return columns.toArray();
    }

    @Override
    public IndexInfo[] getIndexes() throws Exception {
        return source.getFunctions();
    }

    @Override
    public ColumnDescriptor[] getIndexColumns(String tableName) throws Exception {
        return source.getColumnDescriptors(tableName);
    }

    private Catalog toTableDefinition(TableDefinition child) {
        // A single name means a root table, which is reported plainly with the source's capability
        // flags.
        if (child.names.length == 1) {
            return new Catalog(catalog, schema, child.names[0], "TABLE", null, null, false, source.buildCapabilityFlags(true));
        }
        ArrayList<String> details = new ArrayList<String>();
        // The checks run in order: one unnamed column gives array markers, two unnamed columns
        // give map markers, a tuple kind gives tuple markers, and anything left, a collection of a
        // type with named fields, gives list markers.
        if (child.columns.length == 1 && child.columns[0].name == null) {
            details.addAll(arrayTypeMarkers);
        } else if (child.columns.length == 2 && child.columns[0].name == null && child.columns[1].name == null) {
            details.addAll(mapTypeMarkers);
        } else if ("tuple".equals(child.kind)) {
            details.addAll(tupleTypeMarkers);
        } else {
            details.addAll(listTypeMarkers);
        }
        // For names orders, items this appends the collection-name key with "orders", then the
        // path key numbered #0 with "items"; the table name is both names joined by the separator.
        details.add("____SOURCE_COLLECTION_NAME");
        details.add(child.names[0]);
        for (int i = 1; i < child.names.length; i++) {
            details.add("____RELATIONAL_DATAMODEL_PATH_OF_ARRAY__#" + (i - 1));
            details.add(child.names[i]);
        }
        return new Catalog(catalog, schema, String.join(options.separator, child.names), "TABLE", null, null, false, details);
    }

    private void addColumns(ColumnCollector columns, String tableName, ColumnInfo[] columnDefs) throws Exception {
        for (int i = 0; i < columnDefs.length; i++) {
            // Parent columns are prefixed "P_" and numbered from 0, so they come before the _index
            // column and the element columns.
            String typeName = DataTypeUtil.typeCodeToName(columnDefs[i].typeCode);
            int dataType = DataTypeUtil.toJdbcType(columnDefs[i].typeCode);
            boolean nullable = false;
            boolean searchable = true;
            // Only VARCHAR (JDBC type 12) takes the configured default size; other types pass -1
            // and use the registry's sizes.
            TypeSizes details = typeMapper.getTypeSizes(dataType, (dataType == 12 ? options.defaultColumnSize : -1), -1, -1);
            int columnSize = details.columnSize;
            int digits = details.scale;
            int radix = details.radix;
            boolean binding = true;
            // DECIMAL (JDBC type 3) ignores the registry and takes precision and scale from the
            // options.
            if (dataType == 3) {
                digits = options.decimalScale;
                columnSize = options.decimalPrecision;
            }
            ArrayList<String> infos = new ArrayList<String>();
            infos.add("SystemDataType");
            infos.add(typeName);
            infos.add("__SOURCE_COLUMN_NAME_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].name);
            infos.add("__SOURCE_COLUMN_CQL_TYPE_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].typeCode + "");
            Table col = new Table(i, catalog, schema, tableName, "P_" + columnDefs[i].name, dataType, -1, columnSize, digits, radix, false, false, false, nullable, searchable, binding, false, null, null, infos);
            columns.add(col);
        }
    }

    private void addIndexColumn(ColumnCollector columns, String tableName) throws Exception {
        // Its ordinal is the current count, so it follows the parent columns; it is an INTEGER
        // column that is searchable but not nullable.
        Table col = new Table(columns.size(), catalog, schema, tableName, "_index", 4, -1, TypeSizes.getColumnSize(4), TypeSizes.getDecimalDigits(4, -1), TypeSizes.getRadix(4), false, false, false, false, true, false, false, null, null, null);
        columns.add(col);
    }

    private void addSourceColumns(ColumnCollector columns, ColumnInfo[] columnDefs, String tableName) throws Exception {
        // Ordinals continue after the columns already collected, and a skipped column leaves its
        // ordinal unused.
        int pos = columns.size();
        for (int i = 0; i < columnDefs.length; i++) {
            String typeName = DataTypeUtil.typeCodeToName(columnDefs[i].typeCode);
            int dataType = DataTypeUtil.toJdbcType(columnDefs[i].typeCode);
            // With the varintToString option set, type code 14 is reported as VARCHAR and then
            // sized as one.
            if (columnDefs[i].typeCode == 14 && options.varintToString) {
                dataType = 12;
            }
            boolean nullable = false;
            boolean searchable = false;
            TypeSizes details = typeMapper.getTypeSizes(dataType, (dataType == 12 ? options.defaultColumnSize : -1), -1, -1);
            int columnSize = details.columnSize;
            int digits = details.scale;
            int radix = details.radix;
            boolean binding = false;
            boolean clustering = false;
            boolean readOnly = false;
            if ("clustering".equals(columnDefs[i].kind)) {
                clustering = true;
            }
            // Columns whose declared type is "empty" are skipped after their sizes have already
            // been looked up.
            if (ConfigUtil.isSame("empty", columnDefs[i].dataType)) {
                continue;
            }
            if ("duration".equals(columnDefs[i].dataType)) {
                readOnly = true;
            }
            if (dataType == 3) {
                digits = options.decimalScale;
                columnSize = options.decimalPrecision;
            }
            ArrayList<String> infos = new ArrayList<String>();
            // The clustering and duration markers are added as key/value pairs, with the same
            // string used as key and value.
            if (clustering) {
                infos.add("CLUSTERING COLUMN");
                infos.add("CLUSTERING COLUMN");
            }
            if (readOnly) {
                infos.add("DURATION COLUMN");
                infos.add("DURATION COLUMN");
            }
            infos.add("SystemDataType");
            infos.add(typeName);
            infos.add("__SOURCE_COLUMN_NAME_OF_RELATIONAL_DATAMODEL");
            // Unlike the parent columns, element columns keep their names without a prefix.
            String colName = columnDefs[i].name;
            infos.add(colName);
            infos.add("__SOURCE_COLUMN_CQL_TYPE_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].typeCode + "");
            Table col = new Table(i + pos, catalog, schema, tableName, colName, dataType, -1, columnSize, digits, radix, false, false, false, nullable, searchable, binding, false, null, null, infos);
            columns.add(col);
        }
    }

    private Table[] buildColumns(TableDefinition table) throws Exception {
        // The table name is the path joined by the configured separator, matching the name
        // getTables reports.
        String tableName = String.join(options.separator, table.names);
        ColumnInfo[] allColumns = table.parentColumns;
        ColumnCollector columns = new ColumnCollector();
        addColumns(columns, tableName, allColumns);
        addIndexColumn(columns, tableName);
        if (table.columns.length == 1 && table.columns[0].name == null) {
            // The single value column is named after the last path element, so a list column
            // "tags" gives a column "tags".
            ColumnInfo[] cols = new ColumnInfo[]{new ColumnInfo(table.names[table.names.length - 1], table.columns[0].typeCode, table.columns[0].dataType, table.columns[0].kind)};
            addSourceColumns(columns, cols, tableName);
            return columns.toArray();
        }
        if (table.columns.length == 2 && table.columns[0].name == null && table.columns[1].name == null) {
            // Map tables always expose their two columns as "key" and "value".
            ColumnInfo[] cols = new ColumnInfo[]{new ColumnInfo("key", table.columns[0].typeCode, table.columns[0].dataType, table.columns[0].kind), new ColumnInfo("value", table.columns[1].typeCode, table.columns[1].dataType, table.columns[1].kind)};
            addSourceColumns(columns, cols, tableName);
            return columns.toArray();
        }
        if ("tuple".equals(table.kind)) {
            addSourceColumns(columns, table.columns, tableName);
            return columns.toArray();
        }
        // Tables of a type with named fields keep the field names found by addNestedTypes.
        addSourceColumns(columns, table.columns, tableName);
        return columns.toArray();
    }
}
