/*
 * Reads column metadata for the catalog, schema and name of the statement's table. Returns a named
 * column for each column flagged as a key, in metadata order, passing the unqualified name twice.
 */
package PelleRa;

/**
 * Lists the key columns of the table that a statement refers to.
 */
public class KeyColumnProvider implements KeyColumnLister
{
	@Override
	public NodeList<SqlColumn> listKeyColumns(QueryInput input, ConfigSource allColumns, SqlStatement parsedStatement) throws Exception
	{
		NodeList<SqlColumn> list = new NodeList<SqlColumn>();
		TableReference relatedTable = parsedStatement.getTable();
		ColumnMetadata[] cols = allColumns.getColumns(relatedTable.getCatalog(), relatedTable.getSchema(), relatedTable.getName());

		for (ColumnMetadata col : cols)
		{
			String unqualifiedName = col.getName();
			if (col.isKey())
				list.add(new SqlNamedColumn(unqualifiedName, unqualifiedName));
		}

		return list;
	}
}
