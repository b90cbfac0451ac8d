/*
 * Turns a parsed query and its bound arguments into CQL text. An INSERT whose argument count
 * equals its column count takes a fast path. On the first call for a given text, the column list
 * and each column's type code come from table metadata. Later calls with that text only format the
 * VALUES list. Other statements have their arguments bound into the parsed tree, which is then
 * rewritten, or into the raw text, and SelectRewriter renders the result. When pcollector is
 * given, null values become ? placeholders with a DEFAULT entry added for each.
 */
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

  public String buildSql(ParsedQuery stmt, ParameterList args, QueryValues pcollector) throws Exception
  {
    // No arguments, or an argument count that differs from the column list, sends even an INSERT
    // down the general path below.
    if (stmt.getType() == CommandType.INSERT && args != null && args.size() == stmt.getInsert().getColumns().size())
    {
      // Cache hit: the prefix and type codes built on the first call for this exact text are
      // reused, so only the values are formatted.
      if (lookup.containsKey(stmt.getText()))
      {
        CachedInsert cache = lookup.get(stmt.getText());
        return cache.insertPrefix + " VALUES(" + formatValues(args, formatter, cache.columnTypes, pcollector) + ")";
      }
      else
      {
        CachedInsert cache = new CachedInsert();
        cache.statement = stmt;
        StringBuilder sb = new StringBuilder();
        InsertStatement in = stmt.getInsert();
        cache.columnTypes = new int[in.getColumns().size()];

        // Table metadata is fetched by the statement's schema and table name, and the loop below
        // looks up each INSERT column in it by name.
        ColumnCollector dt = new ColumnCollector();
        dt.add(config.getColumns(null, in.getTable().getSchema(),
          in.getTableName()));
        for (int i=0; i < in.getColumns().size(); i++)
        {
          SqlColumn c = in.getColumns().get(i);
          if (sb.length() > 0)
            sb.append(",");
          // With case sensitivity on, each name is double-quoted; e.g. columns id and Name give
          // "id","Name", otherwise id,Name.
          if (hostInfo.caseSensitivity) {
            sb.append("\"").append(c.getName()).append("\"");
          }
          else {
            sb.append(c.getName());
          }

          // The type code goes to the same index as its column, which is what lets formatValues
          // pair args.get(i) with types[i].
          int columnType = ProtocolCodec.typeNameToCode(dt.find(c.getName()).getTypeName());
          cache.columnTypes[i] = columnType;
        }

        TableReference t = in.getTable();
        // Either part may be empty: schema ks and table t give ks.t, or "ks"."t" when quoting, and
        // with no schema just t.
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
        // Stored only once the prefix is complete, keyed by the raw statement text, so later calls
        // with the same text skip the metadata lookup.
        lookup.put(stmt.getText(), cache);
        return cache.insertPrefix + " VALUES(" + formatValues(args, formatter, cache.columnTypes, pcollector) + ")";
      }
    }
    else if (stmt.getStatement() != null)
    {
      // Arguments are bound into the parsed tree first, so the rewrite that follows works on the
      // bound statement.
      ConfigParser.bindParameters(stmt.getStatement(), args);
      stmt = new ParsedQuery(stmt.getText(), SelectRewriter.rewriteSelect(stmt.getStatement(), config, null));
    }
    else
    {
      // Unparsed text gets the arguments substituted textually; with null args the text is used
      // unchanged.
      String rewritten = args == null ? stmt.getText() : QueryHelper.bindParameters(stmt.getText(), args);
      stmt = new ParsedQuery(rewritten, null);
    }

    // With nullToUnset, each parameter node found in the tree adds one DEFAULT entry with index -1
    // to pcollector, and the statement is rendered through buildInsertQuery instead.
    if (hostInfo.nullToUnset && stmt.getStatement() != null)
    {
      NodeList<ParameterNode> subs = new NodeList<ParameterNode>();
      ParameterCollector ef = new ParameterCollector(subs, new ParameterFilter());
      ef.accept(stmt);
      for (ParameterNode s : subs)
        pcollector.add(null, ValueType.DEFAULT, -1);
      return SelectRewriter.buildInsertQuery(stmt.getStatement(), stmt.getText(), hostInfo.rewriteOptions, false, true);
    }

    return SelectRewriter.buildQuery(stmt.getStatement(), stmt.getText(), hostInfo.rewriteOptions, false);
  }

  /**
   * Builds the VALUES list, one CQL literal per argument chosen by its column's type code and
   * joined by ", "; e.g. 5 on code 4 and it's on a code that reaches the default case give 5,
   * 'it''s'.
   */
  private static String formatValues(ParameterList args, ValueFormatter fmt, int[] types, QueryValues pcollector)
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
        // Without a collector a null is written as the literal NULL; with one it becomes a
        // placeholder whose value is recorded in the collector.
        if (pcollector != null)
        {
          pcollector.add(null, ValueType.DEFAULT, -1);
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
        // java.util.Date values are wrapped as DateTime first so the casts for codes 17 and 18
        // succeed.
        if (value instanceof java.util.Date)
          value = new DateTime((java.util.Date)value);
        // Codes 17 and 18 use fixed date-only and time-of-day patterns; every other value goes
        // through the formatter.
        if (type == 17)
          text = fmt.formatDate((DateTime)value, "yyyy-MM-dd");
        else if (type == 18)
          text = fmt.formatDate((DateTime)value, "HH:mm:ss.fffffffff");
        else
          text = fmt.format(value);

        // The codes listed first are written bare, 11, 17 and 18 are quoted without escaping, and
        // any other code is quoted with escaping.
        switch (type)
        {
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
          case 19:
          case 20:
          case 32:
          case 33:
          case 34:
          case 48:
          case 49:
            sb.append(text);
            break;
          case 3:
            // A blob literal, as the SQL writer writes a byte[]: 0x and its hex digits.
            sb.append(value instanceof byte[] ? QueryHelper.toLiteral(value) : text);
            break;
          case 11:
          case 17:
          case 18:
            sb.append("'").append(text).append("'");
            break;
          default:
          {
            // Single quotes are doubled inside the literal.
            StringBuilder quoted = new StringBuilder("'");
            for (int j = 0; j < text.length(); j++)
            {
              char ch = text.charAt(j);
              if (ch == '\'')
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
    public ParsedQuery statement;
    public String insertPrefix;
  }
}
