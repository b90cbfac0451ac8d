/*
 * Builds result column metadata for a JSON select by matching its select list against the target
 * table's columns. Those columns are fetched from the connection on every resolve.
 */
package PelleRa;

final class ResultColumnResolver extends ColumnResolver
{
  private final ConfigSource connection;
  private final JsonSelect statement;

  public ResultColumnResolver(ConfigSource cnc, JsonSelect stmt, ConnectionSettings cs, DataTypeRegistry dt)
  {
    // The keyspace handed to the base class is the table's schema, or the connection's database
    // when the statement names none.
    super(stmt.getTable().getSchema() != null ? stmt.getTable().getSchema() : cs.database, cs, dt);
    connection = cnc;
    statement = stmt;
  }

  @Override
  public ColumnMetadata[] resolveColumns(ColumnDefinition[] entities) throws Exception
  {
    TableReference tableName = statement.getTable();
    // Same fallback as in the constructor, using the keyspace kept by the base class.
    String ksName = tableName.getSchema() != null ? tableName.getSchema() : keyspace;
    ColumnMetadata[] tableCols = connection.getColumns(null, ksName, tableName.getName());
    java.util.List<ColumnMetadata> metadata = new java.util.ArrayList<ColumnMetadata>();

    String table = tableName.getAlias() != null ? tableName.getAlias() : tableName.getName();
    NodeList selectCols = statement.getColumns();
    for (int i = 0; i < selectCols.size(); i++) {
      SqlColumn ci = (SqlColumn)selectCols.get(i);
      // "*" stands for every column of the table, in the table's order.
      if (ci instanceof SqlWildcard) {
        for (ColumnMetadata column : tableCols)
          metadata.add(ColumnResolver.create(metadata.size(), column.getSchema(), table, column.getName(), column.getName(), column));
        continue;
      }

      ColumnMetadata found = null;
      // Names are matched exactly, case included, and the first table column with that name is
      // used.
      for (int j = 0; j < tableCols.length; j++) {
        if (ci.getName().equals(tableCols[j].getName()))
        {
          found = tableCols[j];
          break;
        }
      }
      if (found == null) {
        // A selected name missing from the table fails the whole resolve instead of being skipped.
        throw Messages.sqlError("Invalid column name '{0}'.", ci.getName());
      }
      // Result columns take the alias when the table has one, otherwise the table name; the label is
      // the column's alias, else its name.
      metadata.add(ColumnResolver.create(metadata.size(), found.getSchema(), table, found.getName(), ci.hasAlias() ? ci.getAlias() : ci.getName(), found));
    }

    return metadata.toArray(new ColumnMetadata[0]);
  }
}
