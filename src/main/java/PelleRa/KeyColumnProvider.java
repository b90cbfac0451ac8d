package PelleRa;

/**
 * Lists the key columns of the table that a statement refers to.
 */
public class KeyColumnProvider implements KeyColumnLister
{
	@Override
	public ItemList<ColumnRef> listKeyColumns(QueryInput input, MetadataSource allColumns, Statement parsedStatement) throws Exception
	{
		ItemList<ColumnRef> list = new ItemList<ColumnRef>();
		TableRef relatedTable = parsedStatement.getTargetTable();
		Table[] cols = allColumns.getTableColumns(relatedTable.getCatalog(), relatedTable.getSchema(), relatedTable.getName());

		for (Table col : cols)
		{
			String unqualifiedName = col.getName();
			if (col.isKey())
				list.add(new NamedColumnRef(unqualifiedName, unqualifiedName));
		}

		return list;
	}
}
