/*
 * Reads schema metadata for the connection's current keyspace from the system.schema_* tables
 * through CQL queries. It returns table names, column descriptions with JDBC type codes and key
 * flags, function names, and function arguments with their return values. Views, types, column
 * infos and table names come back as empty arrays. Every literal placed into a query passes
 * through escapeLiteral.
 */
package PelleRa;

import java.util.Hashtable;
import java.util.List;

/**
 * Schema reader that uses the 'system.schema_columnfamilies', 'system.schema_columns' and
 * 'system.schema_functions' tables.
 */
final class V2SchemaReader extends AbstractSchemaReader
{
	public V2SchemaReader(CqlConnection conn, String defaultCatalog, String defaultSchema)
	{
		super(conn, defaultCatalog, defaultSchema);
	}

	@Override
	public Catalog[] getCatalogs() throws Exception
	{
		CatalogList list = new CatalogList();
		// Each table of the current keyspace becomes a TABLE entry carrying the flags from
		// buildCapabilityFlags(true).
		String cmd = ConfigUtil.format("SELECT columnfamily_name FROM system.schema_columnfamilies WHERE keyspace_name='{0}'", new String[] { escapeLiteral(this.schema) });
		CqlReader rdr = new CqlReader(this.connection, cmd, false);

		while (rdr.next())
		{
			String tableName = rdr.getValue("columnfamily_name").toString();
			List caps = this.buildCapabilityFlags(true);
			Catalog table = new Catalog(this.catalog, this.schema, tableName, "TABLE", null, null, false, caps);
			list.add(table);
		}

		return list.toArray();
	}

	@Override
	public Catalog[] getViews() throws Exception
	{
		return new Catalog[0];
	}

	@Override
	public Table[] getColumns(String catalogOrSchemaThatMatchesTableOrViewPattern) throws Exception
	{
		ColumnCollector list = new ColumnCollector();
		String catSchName = catalogOrSchemaThatMatchesTableOrViewPattern;
		// Without case sensitivity, the name is normalized before it is put in the query and
		// compared with the returned rows.
		if(!this.connection.getConfig().caseSensitivity)
			catSchName = ConfigUtil.normalizeIdentifier(catalogOrSchemaThatMatchesTableOrViewPattern);
		String ksName = this.schema;
		String cmd = ConfigUtil.format("SELECT column_name, type, validator, columnfamily_name FROM system.schema_columns WHERE keyspace_name='{0}' AND columnfamily_name = '{1}'", new String[] { escapeLiteral(ksName), escapeLiteral(catSchName) });
		CqlReader rdr = new CqlReader(this.connection, cmd, false);
		int ordinalPos = list.size();
    
		while (rdr.next())
		{
			// Rows are compared again without regard to case, so only the requested table's
			// columns are kept.
			if (!ConfigUtil.equalsIgnoreCase(catSchName, rdr.getValue("columnfamily_name").toString()))
				continue;
		
			String colName = ConfigUtil.valueOr((String) rdr.getValue("column_name"), "");
			if (ConfigUtil.isEmpty(colName))
				continue;
		
			String colType = (rdr.getValue("type") != null) ? rdr.getValue("type").toString() : null;
      
			boolean isPK = false;
			boolean isClustCol = false;
      
			// A partition_key type marks a key column and clustering marks a clustering column.
			// Any other type, or none at all, marks neither.
			if ("partition_key".equals(colType))
				isPK = true;
			else if ("clustering".equals(colType))
				isClustCol = true;
      
			String validator = rdr.getValue("validator").toString();
			if (ConfigUtil.equalsIgnoreCase("empty", validator))
				continue;
			int cls = typeCodeOf(validator);
			String nativeType = DataTypeUtil.typeCodeToName(cls);
			int csType = DataTypeUtil.toJdbcType(cls);
			// Type code 14 is reported as 12, which is VARCHAR in java.sql.Types, when the
			// varintToString option is on.
			if (cls == 14 && this.connection.getConfig().varintToString)
			{
				csType = 12;
			}
			// Only partition key columns are non-nullable; clustering and regular columns are
			// nullable.
			boolean isNullable = !isPK || isClustCol;
			// VARCHAR columns ask the type map for the configured default column size; other types
			// pass -1.
			TypeSizes i = this.typeMap.getTypeSizes(csType, csType == 12 ? this.connection.getConfig().defaultColumnSize : -1, -1, -1);
			int length = i.columnSize;
			int precision = i.precision;
			int scale = i.scale;
			// For DECIMAL (3 in java.sql.Types), the configured precision replaces both length and
			// precision, and the configured scale replaces scale.
			if(csType == 3)
			{
				precision = this.connection.getConfig().decimalPrecision;
				length = this.connection.getConfig().decimalPrecision;
				scale = this.connection.getConfig().decimalScale;
			}
			
			// Extra info
	    	Hashtable<String, String> extraInfo = new Hashtable<String, String>();
			if(isClustCol)
	    		extraInfo.put("CLUSTERING COLUMN", "CLUSTERING COLUMN");
			extraInfo.put("SystemDataType", nativeType);
			extraInfo.put("NativeDataType", validator);
			// Key and clustering columns are marked not updateable and required. Every column is
			// marked insertable.
			boolean isReadOnly = (isPK || isClustCol) ? true : false;
			extraInfo.put("IsInsertable", "true");
			extraInfo.put("IsUpdateable", isReadOnly ? "false" : "true");
			extraInfo.put("IsRequired", isReadOnly ? "true" : "false");
			
			// catSchName and colName are each passed twice. ordinalPos starts at the collector's
			// size and numbers columns in row order.
			Table desc = new Table(ordinalPos++, this.catalog, this.schema, catSchName, catSchName, colName, colName, csType, length, precision, scale, false, false, false, isNullable, false, isPK, false, null, null, extraInfo);
			list.add(desc);
		}

		rdr.close();

		return list.toArray();
	}

	@Override
	public IndexInfo[] getFunctions() throws Exception
	{
		IndexInfoList list = new IndexInfoList();
		String cmd = ConfigUtil.format("SELECT function_name FROM system.schema_functions WHERE keyspace_name='{0}'", new String[] { escapeLiteral(this.schema) });
		CqlReader rdr = new CqlReader(this.connection, cmd, false);

		while (rdr.next())
		{
			String functionName = (String) rdr.getObject(0);
			IndexInfo i = new IndexInfo(this.catalog, this.schema, functionName, null, null, null);
			list.add(i);
		}

		return list.toArray();
	}

	@Override
	public ColumnDescriptor[] getColumnDescriptors(String iCatalogOrSchema) throws Exception
	{
		ColumnDescriptorList list = new ColumnDescriptorList();
		// Placeholder {0} takes the keyspace and {1} the function name; no name reads every function.
		String cmd = ConfigUtil.format("SELECT function_name, argument_types, argument_names, body, called_on_null_input, return_type FROM system.schema_functions WHERE keyspace_name='{0}'" + (iCatalogOrSchema == null ? "" : " AND function_name='{1}'"), new String[] { escapeLiteral(this.schema), escapeLiteral(iCatalogOrSchema) });
		CqlReader rdr = new CqlReader(this.connection, cmd, false);

		while (rdr.next())
		{
			String functionName = (String) rdr.getObject(0);
			Object[] argTypes = (Object[]) rdr.getObject(1);
			Object[] argNames = (Object[]) rdr.getObject(2);
			String body = (String) rdr.getObject(3);
			boolean isCallOnNullInput = (Boolean)rdr.getObject(4);
			String returnType = (String) rdr.getObject(5);

			// Adds one descriptor per argument with kind 1, skipping names that have no matching
			// type. It then adds one RETURN_VALUE descriptor with index -1, kind 5 and the body.
			// For example, f(a, b) yields indexes 0, 1 and -1.
			for (int i = 0; i < argNames.length; i++)
			{
				if (argTypes.length <= i)
					continue;

				ColumnDescriptor desc = this.buildColumnDescriptor(i, functionName, argTypes[i].toString(), argNames[i].toString(), 1, null, isCallOnNullInput);
				list.add(desc);
			}

			ColumnDescriptor desc = this.buildColumnDescriptor(-1, functionName, returnType, "RETURN_VALUE", 5, body, false);
			list.add(desc);
		}
    
		return list.toArray();
	}

	@Override
	public TypeInfo[] getTypes() throws Exception
	{
		return new TypeInfo[0];
	}
	
	@Override
	public ColumnInfo[] getColumnInfos(String tableName) throws Exception
	{
		return new ColumnInfo[0];
	}
  
	@Override
	public String[] getTableNames() throws Exception
	{
		return new String[0];
	}

	private static String escapeLiteral(String value)
	{
		// Doubles each single quote so the value stays inside a CQL string literal; for example,
		// it's becomes it''s. A null value passes through unchanged.
		return (value == null) ? null : value.replace("'", "''");
	}
}
