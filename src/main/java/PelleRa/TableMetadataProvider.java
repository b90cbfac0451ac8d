package PelleRa;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Exposes each table as a relational table, and each list, set, map or tuple column beneath it as
 * an extra child table named by its path from the root table.
 */
class TableMetadataProvider extends BaseMetadataProvider {

    private ArrayList<TableDefinition> tables = new ArrayList<TableDefinition>();
    private SchemaBuilder schemaReader;
    private TypeMap typeMapper;
    /**
     * Marker lists are copied into the table details of child tables so consumers can tell list,
     * primitive-array, map and tuple tables apart.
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

    public TableMetadataProvider(AbstractSchemaReader source, TypeMap typeMapper) {
        super(source);
        this.typeMapper = typeMapper;
    }

    @Override
    public void loadTables() throws Exception {
        // User types are registered only on the first load, but tables are appended on every call,
        // so a second load adds the same definitions again.
        if (schemaReader == null) {
            schemaReader = new SchemaBuilder(schema);
            TypeInfo[] types = source.getUserTypes();
            for (int i = 0; i < types.length; i++) {
                TypeInfo type = types[i];
                schemaReader.addType(type);
            }
        }
        // Root tables are added before their nested tables, so the root a child points to is
        // already in the list when the child is built.
        loadAllTables(tables);
    }

    @Override
    public TableMetadata[] getTableDefinitions() throws Exception {
        TableMetadataList collector = new TableMetadataList();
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

    /**
     * Root table columns are recorded first; a second pass then walks each column's resolved type
     * and adds child tables under the path table name, column name.
     */
    private void loadTable(String tableName, ArrayList<TableDefinition> tables) throws Exception {
        ColumnInfo[] columns = source.getColumnInfos(tableName);
        TableDefinition table = new TableDefinition();
        table.names = new String[]{tableName};
        table.columns = new ColumnDefinition[columns.length];
        for (int i = 0; i < columns.length; i++) {
            ColumnDefinition column = new ColumnDefinition(columns[i].name, AbstractSchemaReader.typeCodeOf(columns[i].typeName), columns[i].typeName, columns[i].kind);
            table.columns[i] = column;
        }
        tables.add(table);
        Stack<String> path = new Stack<String>();
        path.push(tableName);
        for (int i = 0; i < columns.length; i++) {
            ColumnInfo column = columns[i];
            TypeNode typeNode = schemaReader.resolveType(column.typeName);
            path.push(column.name);
            addNestedTypes(typeNode, path, tables);
            // Popping keeps the path at just the table name before the next column is visited.
            path.pop();
        }
    }

    /**
     * Adds a child table when the node is a collection or tuple with at least one child; any other
     * type, or an empty node, adds nothing.
     */
    private void addNestedTypes(TypeNode parent, Stack<String> elementsPath, ArrayList<TableDefinition> tables) {
        if (parent.getChildCount() <= 0) {
            return;
        }
        boolean isArray = false;
        if ("list".equals(parent.getTypeName()) || "set".equals(parent.getTypeName())) {
            isArray = true;
        } else if ("map".equals(parent.getTypeName())) {
            isArray = true;
        }
        boolean isTuple = "tuple".equals(parent.getTypeName());
        if (!isArray && !isTuple) {
            return;
        }
        // The table's names are the full path, for example table t, column c gives names t and c,
        // which are later joined with the configured separator.
        TableDefinition table = new TableDefinition(parent.getTypeName());
        int i;
        int size = elementsPath.size();
        table.names = new String[size];
        for (int i1 = 0; i1 < size; i1++) {
            table.names[i1] = elementsPath.elementAt(i1);
        }
        TableDefinition parentTable = null;
        // The parent is the root table whose name matches the first path element; without the
        // break, the last matching root wins.
        for (i = 0; i < tables.size(); i++) {
            TableDefinition curTable = tables.get(i);
            if (curTable.isRoot() && curTable.names[0].equals(elementsPath.elementAt(0))) {
                parentTable = curTable;
            }
        }
        table.parentColumns = parentTable.getColumns();
        if ("map".equals(parent.getTypeName())) {
            // Map tables get two unnamed columns, key type then value type; the unnamed pair is
            // how later code recognizes a map table.
            table.columns = new ColumnDefinition[]{new ColumnDefinition(null, parent.getChildTypeCode(0), parent.getChild(0).getTypeName(), "regular"), new ColumnDefinition(null, parent.getChildTypeCode(1), parent.getChild(1).getTypeName(), "regular")};
            tables.add(table);
            return;
        }
        if ("tuple".equals(parent.getTypeName())) {
            table.columns = new ColumnDefinition[parent.getChildCount()];
            for (int i1 = 0; i1 < parent.getChildCount(); i1++) {
                // Tuple fields have no names, so each column is named by its position, starting at
                // "0".
                table.columns[i1] = new ColumnDefinition(i1 + "", parent.getChildTypeCode(i1), parent.getChild(i1).getTypeName(), "regular");
            }
            tables.add(table);
            return;
        }
        TypeNode child = parent.getChild(0);
        int childCode = parent.getChildTypeCode(0);
        // elements of a simple type become a single value column; user-defined types (code 0) one column per field
        if (childCode != 1 && childCode != 2 && childCode != 3 && childCode != 4 && childCode != 5 && childCode != 17 && childCode != 6 && childCode != 7 && childCode != 8 && childCode != 16 && childCode != 9 && childCode != 19 && childCode != 13 && childCode != 18 && childCode != 11 && childCode != 15 && childCode != 20 && childCode != 12 && childCode != 14) {
            if (childCode == 0) {
                int length = child.getChildCount();
                table.columns = new ColumnDefinition[length];
                for (int i1 = 0; i1 < length; i1++) {
                    ColumnDefinition column = new ColumnDefinition(child.getFieldName(i1), child.getChildTypeCode(i1), child.getChild(i1).getTypeName(), "regular");
                    table.columns[i1] = column;
                }
                tables.add(table);
            } else {
                return;
            }
        } else {
            // A single unnamed column marks a primitive-element table.
            table.columns = new ColumnDefinition[1];
            table.columns[0] = new ColumnDefinition(null, parent.getChildTypeCode(0), parent.getChild(0).getTypeName(), "regular");
            tables.add(table);
        }
    }

    @Override
    public Table[] getColumns(String tableName) throws Exception {
        TableDefinition table = null;
        for (int i = 0; i < tables.size(); i++) {
            TableDefinition curTable = tables.get(i);
            if (ConfigUtil.isEqual(curTable.getName(options.tableNameSeparator), tableName)) {
                table = curTable;
                break;
            }
        }
        if (table == null) {
            return new Table[0];
        }
        // Root tables are described by the source directly; only child tables are built from the
        // stored definitions.
        if (table.isRoot()) {
            return source.getColumns(tableName);
        }
        return buildColumns(table);
    }

    @Override
    public FunctionInfo[] getFunctions() throws Exception {
        return source.getFunctions();
    }

    @Override
    public ColumnDescriptor[] getIndexes(String tableName) throws Exception {
        return source.getIndexes(tableName);
    }

    /**
     * A table with one name is a root and gets the default details; child tables get type markers,
     * the root name and each further path element tagged by its depth, starting at 0.
     */
    private TableMetadata toTableDefinition(TableDefinition child) {
        if (child.names.length == 1) {
            return new TableMetadata(catalog, schema, child.names[0], "TABLE", null, null, false, MetadataDefaults.TABLE_DETAILS);
        }
        ArrayList<String> details = new ArrayList<String>();
        // These checks follow the same column-shape order as buildColumns, so a tuple with a
        // single field is labeled as a primitive array here.
        if (child.columns.length == 1 && child.columns[0].name == null) {
            details.addAll(arrayTypeMarkers);
        } else if (child.columns.length == 2 && child.columns[0].name == null && child.columns[1].name == null) {
            details.addAll(mapTypeMarkers);
        } else if ("tuple".equals(child.kind)) {
            details.addAll(tupleTypeMarkers);
        } else {
            details.addAll(listTypeMarkers);
        }
        details.add("____SOURCE_COLLECTION_NAME");
        details.add(child.names[0]);
        for (int i = 1; i < child.names.length; i++) {
            details.add("____RELATIONAL_DATAMODEL_PATH_OF_ARRAY__#" + (i - 1));
            details.add(child.names[i]);
        }
        return new TableMetadata(catalog, schema, ConfigUtil.join(options.tableNameSeparator, child.names), "TABLE", null, null, false, details);
    }

    /**
     * Adds one column per parent table column, prefixed "P_" so the parent columns linking a child
     * row to its root row do not clash with element column names.
     */
    private void addColumns(ColumnCollector columns, String tableName, ColumnDefinition[] columnDefs) throws Exception {
        for (int i = 0; i < columnDefs.length; i++) {
            String typeName = DataTypeUtil.typeCodeToName(columnDefs[i].type);
            int dataType = DataTypeUtil.toJdbcType(columnDefs[i].type);
            boolean nullable = false;
            boolean searchable = true;
            TypeDetails details = typeMapper.resolve(dataType, (dataType == 12 ? options.defaultVarcharLength : -1), -1, -1);
            int columnSize = details.columnSize;
            int digits = details.decimalDigits;
            int radix = details.radix;
            boolean binding = true;
            // Decimals take their size and scale from the options instead of the type map.
            if (dataType == 3) {
                digits = options.decimalPrecision;
                columnSize = options.decimalPrecision;
                radix = options.decimalScale;
            }
            ArrayList<String> infos = new ArrayList<String>();
            infos.add("SystemDataType");
            infos.add(typeName);
            infos.add("__SOURCE_COLUMN_NAME_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].name);
            infos.add("__SOURCE_COLUMN_CQL_TYPE_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].type + "");
            Table col = new Table(i, catalog, schema, tableName, "P_" + columnDefs[i].name, dataType, -1, columnSize, digits, radix, false, false, false, nullable, searchable, binding, false, null, null, infos);
            columns.add(col);
        }
    }

    /**
     * The index column takes the next free ordinal, placing it right after the parent columns.
     */
    private void addIndexColumn(ColumnCollector columns, String tableName) throws Exception {
        Table col = new Table(columns.size(), catalog, schema, tableName, "_index", 4, -1, TypeSizes.getColumnSize(4), TypeSizes.getDecimalDigits(4, -1), TypeSizes.getRadix(4), false, false, false, false, true, false, false, null, null, null);
        columns.add(col);
    }

    private void addSourceColumns(ColumnCollector columns, ColumnDefinition[] columnDefs, String tableName) throws Exception {
        // Ordinals continue from the columns already collected, so skipped columns leave a gap in
        // the numbering.
        int pos = columns.size();
        for (int i = 0; i < columnDefs.length; i++) {
            String typeName = DataTypeUtil.typeCodeToName(columnDefs[i].type);
            int dataType = DataTypeUtil.toJdbcType(columnDefs[i].type);
            if (columnDefs[i].type == 14 && options.binaryAsVarchar) {
                dataType = 12;
            }
            boolean nullable = false;
            boolean searchable = false;
            TypeDetails details = typeMapper.resolve(dataType, (dataType == 12 ? options.defaultVarcharLength : -1), -1, -1);
            int columnSize = details.columnSize;
            int digits = details.decimalDigits;
            int radix = details.radix;
            boolean binding = false;
            boolean clustering = false;
            boolean readOnly = false;
            if ("clustering".equals(columnDefs[i].kind)) {
                clustering = true;
            }
            // Columns of type "empty" are left out entirely.
            if (ConfigUtil.isEqual("empty", columnDefs[i].typeName)) {
                continue;
            }
            // Duration columns are tagged in their details, each tag written as a name, value pair
            // like the other entries.
            if ("duration".equals(columnDefs[i].typeName)) {
                readOnly = true;
            }
            if (dataType == 3) {
                digits = options.decimalPrecision;
                columnSize = options.decimalPrecision;
                radix = options.decimalScale;
            }
            ArrayList<String> infos = new ArrayList<String>();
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
            String colName = columnDefs[i].name;
            infos.add(colName);
            infos.add("__SOURCE_COLUMN_CQL_TYPE_OF_RELATIONAL_DATAMODEL");
            infos.add(columnDefs[i].type + "");
            Table col = new Table(i + pos, catalog, schema, tableName, colName, dataType, -1, columnSize, digits, radix, false, false, false, nullable, searchable, binding, false, null, null, infos);
            columns.add(col);
        }
    }

    /**
     * Column order is parent columns, then _index, then the element columns.
     */
    private Table[] buildColumns(TableDefinition table) throws Exception {
        String tableName = ConfigUtil.join(options.tableNameSeparator, table.names);
        ColumnDefinition[] allColumns = table.getColumns();
        ColumnCollector columns = new ColumnCollector();
        addColumns(columns, tableName, allColumns);
        addIndexColumn(columns, tableName);
        if (table.columns.length == 1 && table.columns[0].name == null) {
            // A primitive-element column takes the last path element as its name, for example
            // names t and tags give a column named tags.
            ColumnDefinition[] cols = new ColumnDefinition[]{new ColumnDefinition(table.names[table.names.length - 1], table.columns[0].type, table.columns[0].typeName, table.columns[0].kind)};
            addSourceColumns(columns, cols, tableName);
            return columns.toArray();
        }
        if (table.columns.length == 2 && table.columns[0].name == null && table.columns[1].name == null) {
            ColumnDefinition[] cols = new ColumnDefinition[]{new ColumnDefinition("key", table.columns[0].type, table.columns[0].typeName, table.columns[0].kind), new ColumnDefinition("value", table.columns[1].type, table.columns[1].typeName, table.columns[1].kind)};
            addSourceColumns(columns, cols, tableName);
            return columns.toArray();
        }
        if ("tuple".equals(table.kind)) {
            addSourceColumns(columns, table.columns, tableName);
            return columns.toArray();
        }
        addSourceColumns(columns, table.columns, tableName);
        return columns.toArray();
    }
}
