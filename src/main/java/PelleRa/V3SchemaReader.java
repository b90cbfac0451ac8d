/*
 * Reads Cassandra schema metadata from the system_schema keyspace tables and turns each result row
 * into catalog objects: tables and views, columns, functions with their arguments, and
 * user-defined types. Every query is limited to the reader's keyspace by embedding the schema name
 * as a quoted literal, after escapeLiteral doubles its quotes. Column lookups go through
 * getColumnInfos, which fetches the raw rows, and then getTableColumns, which orders them and maps
 * each native type to a JDBC type and sizes from the connection settings.
 */
package PelleRa;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Cassandra schema reader that queries the system_schema keyspace.
 */
final class V3SchemaReader extends AbstractSchemaReader {

	/**
	 * Creates a new instance of the V3SchemaReader class.
	 *
	 * @param connection Connection used to load the schema.
	 * @param catalog Catalog name.
	 * @param schema Schema (keyspace) name.
	 */
	public V3SchemaReader(CqlConnection connection, String catalog, String schema) {
		super(connection, catalog, schema);
	}

	@Override
	public Catalog[] getCatalogs() throws Exception { 

		CatalogList collector = new CatalogList();
		// Each row of system_schema.tables becomes one Catalog of type TABLE; views pass false to
		// buildCapabilityFlags where tables pass true.
		String sql = ConfigUtil.format("SELECT table_name, comment FROM system_schema.tables WHERE keyspace_name='{0}'", new String[] { escapeLiteral(schema) });
		CqlReader result = new CqlReader(connection, sql, false); 
		while (result.next()) {
			String name = (String) result.get(0);
			String remarks = (String) result.get(1);			 
			List columns = buildCapabilityFlags(true);
			Catalog tbl = new Catalog(catalog, schema, name, "TABLE", null, remarks, 
										false, columns);
			collector.add(tbl);
		}
		return collector.toArray();
	}

	@Override
	public Catalog[] getViews() throws Exception {

		CatalogList collector = new CatalogList();
		String sql = ConfigUtil.format("SELECT view_name, comment FROM system_schema.views WHERE keyspace_name='{0}'", new String[] { escapeLiteral(schema) });	 
		TableCache rs = null; 
		// When tableCache is set it is read in place of the query, so the statement built above is
		// not sent.
		if (tableCache != null)
			rs = tableCache;
		else
			rs = new CqlReader(connection, sql, false);		 
		while (rs.hasMore()) {
			String name = (String) rs.get(0);
			String remarks = (String) rs.get(1); 
			List columns = buildCapabilityFlags(false);
			Catalog tbl = new Catalog(catalog, schema, name, "VIEW", null, remarks, 
										false, columns);
			collector.add(tbl);
		} 
		return collector.toArray();
	}

	@Override
	public Table[] getColumns(String tablePattern) throws Exception {
		// A pattern (% or _) reads the columns of every table whose name it matches.
		if (isPattern(tablePattern)) {
			// Arrays from each matching table are appended in the order getTableNames returns the
			// names.
			ColumnCollector all = new ColumnCollector();
			for (String name : getTableNames())
				if (matchesPattern(tablePattern, name))
					all.add(getTableColumns(name));
			return all.toArray();
		}
		return getTableColumns(tablePattern);
	}

	private Table[] getTableColumns(String tablePattern) throws Exception {

		ColumnCollector collector = new ColumnCollector();
		ColumnInfo[] columns = getColumnInfos(tablePattern);
		// An unknown table, or one with no column rows, yields an empty array rather than null.
		if (columns == null || columns.length == 0)
			return new Table[0];
		// Ordering happens before the loop, so the index i given to each Table is its sorted
		// position; skipped columns leave gaps in those indexes.
		sortByKeyRank(columns);
		for (int i = 0; i < columns.length; i++) { 
			String columnName = columns[i].name;
			if (ConfigUtil.isEmpty(columnName))
				continue;
			String colkind = columns[i].kind;
			boolean isKey = false;
			boolean isClusterCol = false;
			boolean isDurationCol = false;
			// Partition key and clustering columns both count as keys; only clustering columns
			// also get the CLUSTERING COLUMN option, and every other kind is a non-key column.
			if ("partition_key".equals(colkind)) {
				isKey = true;
			}
			else if ("clustering".equals(colkind)) {
				isClusterCol = true;
				isKey = true;
			}
			String nativeTypeName = columns[i].dataType;
			if (ConfigUtil.isSame("empty", nativeTypeName)) // skips columns of type "empty"
				continue;
			if ("duration".equals(nativeTypeName))
				isDurationCol = true;
			int typeCode = typeCodeOf(nativeTypeName);
			String typeName = DataTypeUtil.typeCodeToName(typeCode);
			int jdbctype = DataTypeUtil.toJdbcType(typeCode);
			// Type code 14 is mapped to VARCHAR only when the VarintToString setting is on.
			if (typeCode == 14) { 
				if (connection.getConfig().varintToString)
					jdbctype = Types.VARCHAR;
			}
			// Key columns are reported as not nullable, all others as nullable.
			boolean nullable = !isKey;
			int disp_size = -1;
			int size = -1;
			int scale = -1;
			int max = -1;
			// Only VARCHAR columns pass the configured default size as their maximum; other types
			// pass -1 and take whatever sizes the type map reports.
			if (jdbctype == Types.VARCHAR)
				max = connection.getConfig().defaultColumnSize;
			TypeSizes type = this.typeMap.getTypeSizes(jdbctype, max, -1, -1);
			size = type.columnSize;
			disp_size = type.precision;
			scale = type.scale;
			// For DECIMAL the type map sizes are replaced: the configured precision sets both
			// display size and column size, and the configured scale sets the scale.
			if (jdbctype == Types.DECIMAL) {
				disp_size = connection.getConfig().decimalPrecision;
				size = connection.getConfig().decimalPrecision;
				scale = connection.getConfig().decimalScale;
			}
			// These options carry the mapped type name and the raw Cassandra type name, plus
			// marker entries for clustering and duration columns.
			Hashtable ht = new Hashtable();
			if (isClusterCol)
				ht.put("CLUSTERING COLUMN", "CLUSTERING COLUMN");
			if (isDurationCol)
				ht.put("DURATION COLUMN", "DURATION COLUMN");
			ht.put("SystemDataType", typeName);
			ht.put("NativeDataType", nativeTypeName);
			List options = TypeOptions.create(null, ht);
			Table col = new Table(i,
											this.catalog ,
											this.schema ,
											tablePattern,
											tablePattern,
											columnName ,
											columnName ,
											jdbctype ,
											0,
											size ,
											disp_size ,
											scale ,
											false,
											false,
											false,
											nullable ,
											false, 
											isKey ,
											false,
											null,
											null,
											options	);				 
			collector.add(col);
		}  
		return collector.toArray();
	}

	@Override
	public IndexInfo[] getFunctions() throws Exception {

		IndexInfoList collector = new IndexInfoList();
		String sql = ConfigUtil.format("SELECT function_name FROM system_schema.functions WHERE keyspace_name='{0}'", new String[] { escapeLiteral(schema) });
		CqlReader result = new CqlReader(connection, sql, false); 
		while (result.next()) {
			String name = (String) result.get(0);
			// Each function row gives one IndexInfo with only catalog, schema and name, so
			// overloads sharing a name give one entry each.
			IndexInfo func = new IndexInfo(catalog, schema, name, null, null, null);
			collector.add(func);
		} 
		return collector.toArray();
	}

	@Override
	public ColumnDescriptor[] getColumnDescriptors(String functionName) throws Exception {

		ColumnDescriptorList collector = new ColumnDescriptorList();
		// No name (a pattern) reads every function of the keyspace.
		String sql = ConfigUtil.format("SELECT function_name, argument_types, argument_names, body, called_on_null_input, return_type FROM system_schema.functions WHERE keyspace_name='{0}'" + (functionName == null ? "" : " and function_name='{1}'"), new String[] { escapeLiteral(schema), escapeLiteral(functionName) });
		// For a null name escapeLiteral returns null, and the {1} placeholder is then absent from
		// the format string.
		CqlReader result = new CqlReader(connection, sql, false);
		while (result.next()) {
			String fname = (String) result.get(0);
			Object[] argumentTypes = (Object[]) result.get(1);
			Object[] argumentNames = (Object[]) result.get(2);
			String code = (String) result.get(3);
			// called_on_null_input is unboxed directly, so a null there would throw; the value
			// becomes the nullability of every input argument.
			boolean nullable = (Boolean) result.get(4);
			String returnType = (String) result.get(5);
			// One IN descriptor is added per argument name with a type at the same index; two
			// names and two types give indexes 0 and 1, then the return value follows.
			for (int i = 0; i < argumentNames.length; i++) {
				if (argumentTypes.length <= i)
					continue;
				ColumnDescriptor col = buildColumnDescriptor(i, fname, argumentTypes[i].toString(), argumentNames[i].toString(), 
																DatabaseMetaData.procedureColumnIn, null, nullable);
				collector.add(col);
			}
			// The return value is added for every function row, at index -1, and carries the
			// function body as its code.
			ColumnDescriptor col = buildColumnDescriptor(-1, fname, returnType, "RETURN_VALUE", 
															DatabaseMetaData.procedureColumnReturn, code, false);
			collector.add(col);	
		} 
		return collector.toArray();
	}

	@Override
	public TypeInfo[] getTypes() throws Exception {

		String sql =  ConfigUtil.format("SELECT type_name, field_names, field_types FROM system_schema.types WHERE keyspace_name='{0}'", new String[] { escapeLiteral(schema) });
		CqlReader result = new CqlReader(connection, sql, false);
		ArrayList list = new ArrayList();
		// Each type row gives a TypeInfo whose field names and field types are parallel arrays;
		// the reader is closed once all rows are read.
		while (result.hasMore()) {
			TypeInfo type = new TypeInfo();
			type.name = (String) result.get(0);
			type.fieldNames = (Object[]) result.get(1);
			type.fieldTypes = (Object[]) result.get(2);
			list.add(type);
		}
		result.close();
		return (TypeInfo[])list.toArray(new TypeInfo[0]);
	}

	@Override
	public ColumnInfo[] getColumnInfos(String tablePattern) throws Exception {
		
		// Without case sensitivity the table name is normalized first so it compares with the
		// stored identifier.
		if (!connection.getConfig().caseSensitivity)
			tablePattern = ConfigUtil.normalizeIdentifier(tablePattern);
		String db = this.schema;
		String sql = ConfigUtil
				.format("SELECT column_name, kind, type, table_name, position, keyspace_name FROM system_schema.columns WHERE keyspace_name='{0}' AND table_name = '{1}'",
						new String[] { escapeLiteral(db), escapeLiteral(tablePattern) });
		CqlReader result = new CqlReader(connection, sql, false);
		ArrayList list = new ArrayList();
		while (result.hasMore()) {
			ColumnInfo col = new ColumnInfo();
			col.name = (String) result.get(0);
			col.kind = (String) result.get(1);
			col.dataType = (String) result.get(2);
			// Position comes from the fifth selected column and is unboxed, so a null value there
			// would throw.
			col.position = ((Integer) result.get(4)).intValue();
			list.add(col);
		}
		result.close();
		return (ColumnInfo[])list.toArray(new ColumnInfo[0]);
	}

	@Override
	public String[] getTableNames() throws Exception {

		ArrayList list = new ArrayList();
		String sql = ConfigUtil.format("SELECT table_name, comment FROM system_schema.tables WHERE keyspace_name='{0}'",
				new String[]{escapeLiteral(schema)});
		CqlReader result = new CqlReader(connection, sql, false); 
		// Only the table_name value of each row is kept.
		while (result.next())
			list.add((String) result.get(0)); 
		return (String[])list.toArray(new String[0]);
	}

	/**
	 * Escapes a value for use inside a single-quoted CQL string literal.
	 *
	 * @param value The value to escape.
	 * @return The escaped value, or null if the value is null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null)
			return null;
		// Doubling each quote keeps the value inside the literal, so it's becomes it''s.
		return value.replace("'", "''");
	}
}
