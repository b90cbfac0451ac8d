package PelleRa;

import java.util.HashMap;

final class CqlInsertBuilder
{
  private final ConfigSource config;
  private final ConnectionSettings hostInfo;
  private final ValueFormatter formatter;
  // Column list and column types of INSERT statements, keyed by statement text.
  private final HashMap<String, CachedInsert> lookup = new HashMap<String, CachedInsert>();

  public CqlInsertBuilder(ConfigSource conn, ConnectionSettings ci, ValueFormatter fmt)
  {
    config = conn;
    hostInfo = ci;
    formatter = fmt;
  }

  /**
   * A plain INSERT whose argument count matches its column count is built as literal VALUES text
   * from a cached column prefix; any other statement is bound or substituted and then rendered.
   */
  public String buildSql(StatementContext stmt, ParameterList args, ParameterCollector pcollector) throws Exception
  {
    if (stmt.getType() == StatementType.INSERT && args != null && args.size() == stmt.getInsert().getColumns().size())
    {
      // The cache is keyed only by SQL text, so the column types read at the first build are
      // reused even if the table later changes.
      if (lookup.containsKey(stmt.getSql()))
      {
        CachedInsert cache = lookup.get(stmt.getSql());
        return cache.insertPrefix + " VALUES(" + formatValues(args, formatter, cache.columnTypes, pcollector) + ")";
      }
      else
      {
        CachedInsert cache = new CachedInsert();
        cache.statement = stmt;
        StringBuilder sb = new StringBuilder();
        InsertStatement in = stmt.getInsert();
        cache.columnTypes = new int[in.getColumns().size()];

        // Each column type is looked up by name in table metadata; the column order here fixes the
        // order formatValues expects from args.
        ColumnLookup dt = new ColumnLookup(config.getColumns(null, in.getTable().getSchema(),
          in.getTableName()));
        for (int i=0; i < in.getColumns().size(); i++)
        {
          ColumnReference c = (ColumnReference)in.getColumns().get(i);
          if (sb.length() > 0)
            sb.append(",");
          if (hostInfo.caseSensitivity) {
            sb.append("\"").append(c.getName()).append("\"");
          }
          else {
            sb.append(c.getName());
          }

          int columnType = ProtocolCodec.typeNameToCode(dt.find(c.getName()).getTypeName());
          cache.columnTypes[i] = columnType;
        }

        TableReference t = in.getTable();
        String tableName = "";
        if (!StringUtils.isNullOrEmpty(t.getSchema())) {
          if (hostInfo.caseSensitivity) {
            tableName += "\"" + t.getSchema() + "\".";
          }
          else {
            tableName += t.getSchema() + ".";
          }
        }
        if (!StringUtils.isNullOrEmpty(t.getName())) {
          if (hostInfo.caseSensitivity) {
            tableName += "\"" + t.getName() + "\"";
          }
          else {
            tableName += t.getName();
          }
        }

        cache.insertPrefix = "INSERT INTO " + tableName + "(" + sb.toString() + ")";
        lookup.put(stmt.getSql(), cache);
        return cache.insertPrefix + " VALUES(" + formatValues(args, formatter, cache.columnTypes, pcollector) + ")";
      }
    }
    else if (stmt.getTree() != null)
    {
      ConfigParser.bindParameters(stmt, args, new DateTimeFormats(Settings.current.getFormat(SettingKey.SourceDatetimeStringFormat,
        DateKind.DEFAULT.format),
        Settings.current.getFormat(SettingKey.SourceDatetimeStringFormat,
        Parameter.DEFAULT.timeFormat),
        null,
        null));
      stmt = SelectRewriter.rewrite(stmt, config);
    }
    else
    {
      String rewritten = ConfigParser.substituteParameters(stmt.getSql(), args);
      stmt = new StatementContext(rewritten, null, stmt.getType());
    }

    // Adds one placeholder slot to the collector for each parameter found in the tree, in visit
    // order, before rendering the SQL with parameters.
    if (hostInfo.parameterize && stmt.getTree() != null)
    {
      NodeList<Signature> subs = new NodeList<Signature>();
      ParameterFinder ef = new ParameterFinder(subs, new ParameterFilter());
      stmt.getTree().accept(ef);
      for (Signature s : subs)
        pcollector.add(null, ParameterMode.DEFAULT, -1);
      return SelectRewriter.toParameterizedSql(stmt.getTree(), stmt.getSql(), hostInfo.caseSensitivity, false, true);
    }

    return SelectRewriter.toSql(stmt.getTree(), stmt.getSql(), hostInfo.caseSensitivity, false);
  }

  /**
   * types must have at least args.size() entries; a null value becomes a ? placeholder when a
   * collector is given and NULL otherwise.
   */
  private static String formatValues(ParameterList args, ValueFormatter fmt, int[] types, ParameterCollector pcollector)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < args.size(); i++)
    {
      Parameter arg = args.get(i);
      if (sb.length() > 0)
        sb.append(", ");
      int type = types[i];
      Object value = arg.getValue();
      if (null == value)
      {
        if (pcollector != null)
        {
          pcollector.add(null, ParameterMode.DEFAULT, -1);
          sb.append("?");
        }
        else
        {
          sb.append("NULL");
        }
      }
      else
      {
        String text;
        // Types 17 and 18 hold DateTime values and get fixed date and time patterns; every other
        // type uses the general formatter.
        if (type == 17)
          text = fmt.formatDate((DateTime)value, "yyyy-MM-dd");
        else if (type == 18)
          text = fmt.formatDate((DateTime)value, "HH:mm:ss.fffffffff");
        else
          text = fmt.format(value);

        switch (type)
        {
          // These type codes are written without quotes.
          case 2:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 12:
          case 14:
          case 15:
          case 32:
          case 33:
          case 34:
          case 48:
          case 49:
            sb.append(text);
            break;
          case 11:
          case 17:
          case 18:
            sb.append("'").append(text).append("'");
            break;
          default:
          {
            // Backslashes and single quotes are doubled inside the literal.
            StringBuilder quoted = new StringBuilder("'");
            for (int j = 0; j < text.length(); j++)
            {
              char ch = text.charAt(j);
              if (ch == '\\')
                quoted.append('\\');
              else if (ch == '\'')
                quoted.append('\'');
              quoted.append(ch);
            }
            quoted.append("'");
            sb.append(quoted.toString());
            break;
          }
        }
      }
    }
    return sb.toString();
  }

  class CachedInsert
  {
    public int[] columnTypes = new int[0];
    public StatementContext statement;
    public String insertPrefix;
  }
}
