/*
 * Builds per-table column metadata from a schema reader. load registers the reader's types once,
 * then walks each table's columns through collectColumns, which recurses into nested types and
 * unrolls type codes 32 and 34 into numbered sub-columns according to FlattenArrays. The flat
 * ColumnSpec leaves are cached per table. getColumns turns the cached leaves of tables matching a
 * name pattern into Table rows via addColumns. Tables not in the cache, which before load means
 * every table, contribute no columns.
 */
package PelleRa;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

class ColumnMetadataProvider extends BaseMetadataProvider {

	private DataTypeRegistry schemaSource;
	private SchemaBuilder columnTypes;
	private HashMap<String, ColumnSpec[]> columnsByTable = new HashMap<String, ColumnSpec[]>();
	private FlattenOptions flattenOptions;
	
	public ColumnMetadataProvider(AbstractSchemaReader reader, DataTypeRegistry schemaSource, ConfigSource config) {
		super(reader);
		this.schemaSource = schemaSource;
		flattenOptions = FlattenOptions.fromConfig(config);
	}

	@Override
	public void load() throws Exception
	{
		// Types are registered only on the first load; the table specs below are rebuilt on each
		// call and replace the cached arrays.
		if (columnTypes == null)
		{
			columnTypes = new SchemaBuilder(schema);
			
			TypeInfo[] types = source.getTypes();
			for (int i = 0; i < types.length; i++)
			{
				TypeInfo t = types[i];
				columnTypes.addType(t);
			}
		}
		
		String[] tables = source.getTableNames();
		for (String s : tables)
		{
			ColumnInfo[] info = source.getColumnInfos(s);
			ArrayList<ColumnSpec> columns = new ArrayList<ColumnSpec>();
			
			// One stack serves the whole recursion: each level pushes a name before descending and
			// pops it after, so the stack holds the current column's path.
			Stack<String> path = new Stack<String>();
			for (int i = 0; i < info.length; i++)
			{
				ColumnInfo ci = info[i];
				path.push(ci.name);
				TypeNode typedef = columnTypes.resolve(ci.dataType);
				// One below the index of the first spec this column adds; for a simple type that
				// spec receives the column's kind, which addColumns reads for key flags.
				int firstColumnIndex = columns.size() - 1;
				collectColumns(AbstractSchemaReader.typeCodeOf(ci.dataType), typedef, path, columns);
				if (typedef.size() == 0) // simple type.
					columns.get(firstColumnIndex + 1).kind = ci.kind;
				
				path.pop();
			}
			
			columnsByTable.put(s, columns.toArray(new ColumnSpec[0]));
		}
	}
	
	private int flattenDepth(Stack<String> path)
	{
		// The first rule whose path matches in length and in each element, compared as strings,
		// supplies the depth. Otherwise the global depth applies, which stays -1 when rules were
		// configured: with only tags=2, [tags] gets 2 and [other] gets -1.
		if (flattenOptions.rules != null)
			for (FlattenRule rule : flattenOptions.rules)
				if (rule.path.length == path.size())
				{
					boolean match = true;
					for (int i = 0; i < rule.path.length && match; i++)
						match = String.valueOf(rule.path[i]).equals(path.elementAt(i));
					if (match)
						return rule.depth;
				}
		return flattenOptions.depth;
	}
	
	private void collectColumns(int typeCode, TypeNode node, Stack<String> path, ArrayList<ColumnSpec> columns)
	{
		int depth = flattenDepth(path);
		// With a positive depth, child 0 is repeated depth times under segments 0 to depth-1, e.g.
		// tags at depth 2 gives tags.0 and tags.1; each element looks up its depth again on its
		// longer path.
		if (((typeCode == 32) || 
			(typeCode == 32) || 
			(typeCode == 34)) && 
			(depth > 0))
		{
			for (int i = 0; i < depth; i++)
			{
				path.push(i + "");
				collectColumns(node.codeAt(0), node.subType(0), path, columns);
				path.pop();
			}
			
		} else if (node.nestedCount() == 0)
		{
			
			// The path is copied because the shared stack keeps changing after this leaf is added.
			ColumnSpec spec = new ColumnSpec();
			spec.typeCode = typeCode;
			spec.typeName = node.typeName();
			int sz = path.size();
			spec.path = new String[sz];
			for (int i = 0; i < sz; i++)
				spec.path[i] = path.elementAt(i);
			
			columns.add(spec);
		} else
		{
			for (int i = 0; i < node.size(); i++)
			{
				path.push(node.nameAt(i));
				collectColumns(node.codeAt(i), node.subType(i), path, columns);
				path.pop();
			}
		}
	}
	
	private void addColumns(ColumnCollector collector, String tableName, ColumnSpec[] columns) throws Exception
	{
		int i;
		// Ordinals continue from the collector's size. A skipped empty-type column still consumes
		// its i.
		int octpos = collector.size();
		
		for (i = 0; i < columns.length; i++)
		{
			String typeName = DataTypeUtil.typeCodeToName(columns[i].typeCode);
			int jdbcType = DataTypeUtil.toJdbcType(columns[i].typeCode);
			// Varint columns are reported as VARCHAR when VarintToString is set, so the string
			// length option then applies below.
			if ((columns[i].typeCode == 14) && options.varintToString)
				jdbcType = Types.VARCHAR;
			// Key columns come through as one simple column that keeps its kind.
			boolean isPk = "partition_key".equals(columns[i].kind) || "clustering".equals(columns[i].kind);
			boolean isNullable = !isPk;
			// Only VARCHAR passes the configured default size; other types pass -1.
			TypeSizes dt = schemaSource.getTypeSizes(jdbcType, 
				jdbcType == Types.VARCHAR ? options.defaultColumnSize : -1, -1, -1);
			int colSize = dt.columnSize;
			int digits = dt.scale;
			int radix = dt.radix;
			boolean isIdentity = false;

			boolean isClusteringKey = false;
			boolean isDuration = false;
			if ("clustering".equals(columns[i].kind))
				isClusteringKey = true;

			// Columns of the empty type are skipped.
			if (ConfigUtil.equalsIgnoreCase("empty", columns[i].typeName))
				continue;
			
			if ("duration".equals(columns[i].typeName))
				isDuration = true;
			
			if (jdbcType == Types.DECIMAL)
			{
				colSize = options.decimalPrecision;
				digits = options.decimalScale;
			}
			
			ArrayList<String> tags = new ArrayList<String>();
			if (isClusteringKey)
			{
				tags.add("CLUSTERING COLUMN");
				tags.add("CLUSTERING COLUMN");
			}
			
			if (isDuration)
			{
				tags.add("DURATION COLUMN");
				tags.add("DURATION COLUMN");
			}
			tags.add("SystemDataType");
			tags.add(typeName);

			String colName = FlattenOptions.join(columns[i].path);
			Table t = new Table(i + octpos, catalog, schema, tableName, colName,
					jdbcType, -1, colSize, digits, radix, false, false, false,
					isNullable, false, isPk, isIdentity, null, null, tags);
			collector.add(t);
		}
	}
	
	@Override
	public Catalog[] getTables() throws Exception
	{
		return source.getCatalogs();
	}
	
	@Override
	public Table[] getColumns(String tableName) throws Exception
	{
		// The name is a DatabaseMetaData pattern; unknown tables give an empty array rather than
		// null.
		ColumnCollector collector = new ColumnCollector();
		// Each matching table gets its own collector, so its ordinals restart at 0.
		for (String name : source.getTableNames())
			if (columnsByTable.containsKey(name) && AbstractSchemaReader.matchesPattern(tableName, name)) {
				ColumnCollector columns = new ColumnCollector();
				addColumns(columns, name, columnsByTable.get(name));
				collector.add(columns.toArray());
			}
		return collector.toArray();
	}
	
	@Override
	public IndexInfo[] getIndexes() throws Exception
	{
		return source.getFunctions();
	}
	
	@Override
	public ColumnDescriptor[] getIndexColumns(String table) throws Exception
	{
		return source.getColumnDescriptors(table);
	}
	
	/*
	 * Options for flattening list and set columns up to the specified depth.
	 */
	static class FlattenOptions
	{
		public FlattenRule[] rules;
		public int depth = -1;
		
		public static FlattenOptions fromConfig(ConfigSource config)
		{
			// A plain integer sets one depth for every path and leaves rules null. Anything else
			// is read as comma-separated path=depth rules, e.g. a.b=2,c=1 gives two rules, and
			// depth stays -1.
			String flatten = ConfigUtil.valueOr(config.get("FlattenArrays"),
				"-1");

			FlattenOptions opts = new FlattenOptions();
			try
			{
				opts.depth = Integer.parseInt(flatten);
				return opts;
			} catch (Exception e)
			{
				// Not a single depth; parsed below as a list of path=depth rules.
			}
			
			String[] options = ConfigUtil.split(flatten, ",");
			opts.rules = new FlattenRule[options.length];
			for (int i = 0; i < opts.rules.length; i++)
			{
				FlattenRule rule = new FlattenRule();
				String[] pair = ConfigUtil.split(options[i], "=");
				// An entry that does not split into exactly two parts rejects the whole option; a
				// non-numeric depth fails in parseInt.
				if (pair.length != 2)
					throw new RuntimeException(Messages.formatMessage("Invalid flatten arrays option '{0}'.", new Object[] { flatten }));
				
				rule.depth = Integer.parseInt(pair[1]);
				try {
					rule.path = ConfigUtil.splitPath(pair[0], ".");
				} catch (TokenizeException e) {
					throw ExceptionUtil.toRuntime(e);
				}
				opts.rules[i] = rule;
			}
		
			return opts;
		}
		
		public static String join(String[] path)
		{
			// Dot-joins the segments, e.g. [tags, 0] gives tags.0; an empty path gives an empty
			// string.
			StringBuilder sb = new StringBuilder();
			for (String s : path)
			{
				if (sb.length() > 0)
					sb.append(".");
				sb.append(s);
			}
			return sb.toString();
		}
	}
	
	static class FlattenRule
	{
		public Object[] path;
		public int depth = -1;
	}

	class ColumnSpec {

		public String[] path;
		public int typeCode;
		public String typeName;
		public String kind = "regular";
		
	}
	

}
