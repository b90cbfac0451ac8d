/*
 * Static helpers for the connection layer. They register a pooled connection per configured host,
 * read scan options from configuration properties, convert raw column values between type codes,
 * and pick the keyspace for a table.
 */
package PelleRa;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DriverUtils
{
  private static final ValueConverter codecRegistry = new ValueConverter();
  /**
   * Shared mutable static calendar and formatters; they are only used while holding the
   * DriverUtils class lock.
   */
  private static final GregorianCalendar utcCalendar = new GregorianCalendar(TimeZone.getDefault());
  private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  static
  {
    utcCalendar.setLenient(true);
  }

  /**
   * Parses the server property, with port defaulting to 9042, into hosts. It adds a connection
   * entry only for hosts whose key is not yet in the pool, so repeated calls add no duplicates.
   */
  static void addHosts(ConfigSource config, ConnectionPool cs)
    throws Exception
  {
    String host = config.getProperty("server");
    if (StringUtils.isNullOrEmpty(host)) {
      throw Messages.dataSourceError("The Server Property must be specified.");
    }
    int port = StringUtils.toInt(config.getProperty("port"), 9042);
    HostList hosts = new HostList(host, port);
    hosts.parse();
    NameIndex[] hostList = hosts.getHosts();

    for (int i = 0; i < hostList.length; i++)
    {
      NameIndex nodeInfo = hostList[i];
      ConnectionSettings node = ConnectionSettings.fromConfig(config, nodeInfo.name, nodeInfo.index);

      String key = ConnectionEntry.makeKey(nodeInfo.name, nodeInfo.index);
      if (null == cs.find(key))
      {
        String ks = "";
        // Only a ServerConfig supplies a keyspace; any other source connects with an empty one.
        if ((config instanceof ServerConfig)) {
          ks = ((ServerConfig)config).getKeyspace();
        }

        // Each new connection takes its protocol version from the per-host settings and reports
        // events to the config source.
        CqlConnection conn2 = new CqlConnection(config.getContext(), node.version, ks);
        conn2.setConfig(node);
        conn2.setEventListener(config);
        ConnectionEntry conn = new ConnectionEntry();
        conn.key = key;
        conn.connection = conn2;

        cs.entries.add(conn);
      }
    }
  }

  public static ScanOptions buildOptions(ConfigSource config) throws FunctionException
  {
    // Depth defaults to 100; each of the four flags below is read from FlattenObjects with default
    // false.
    int maxDepth = StringUtils.toInt(config.getProperty("RowScanDepth"), 100);
    boolean expBytes = StringUtils.toBoolean(config.getProperty("FlattenObjects"), false);
    boolean expBoolsAsInt = StringUtils.toBoolean(config.getProperty("FlattenObjects"), false);
    boolean expAscii = StringUtils.toBoolean(config.getProperty("FlattenObjects"), false);
    boolean expUuid = StringUtils.toBoolean(config.getProperty("FlattenObjects"), false);

    // "-1", also the default, means no indexed columns. A value of tags=2,ids=1 yields two names
    // for tags and one for ids: the name followed by IndexFormat.DEFAULT's text for 0, 1 and so
    // on.
    String deepColSelects = StringUtils.valueOrDefault(config.getProperty("FlattenArrays"), "-1");
    ArrayList deepColNames = new ArrayList();
    IndexFormat indexFormat = IndexFormat.DEFAULT;

    // Entries look like name=count and expand to count indexed column names.
    if (!deepColSelects.equals("-1")) {
      String[] tokens = StringUtils.split(deepColSelects, ",");
      for (int i = 0; i < tokens.length; i++) {
        String colInfo = tokens[i];
        if (!StringUtils.isNullOrEmpty(colInfo)) {
          String[] vals = StringUtils.split(colInfo, "=");
          // Entries without = are skipped; a non-numeric count throws NumberFormatException from
          // parseInt.
          if (vals.length > 1) {
            String propertyName = vals[0];
            int maxIndex = Integer.parseInt(vals[1]);
            for (int z = 0; z < maxIndex; z++) {
              deepColNames.add(propertyName + indexFormat.format(z));
            }
          }

        }

      }

    }

    String[] requestedColumns = (String[])deepColNames.toArray(new String[deepColNames.size()]);

    return new ScanOptions(maxDepth, expBytes, expBoolsAsInt, expAscii, expUuid, requestedColumns, IndexFormat.DEFAULT);
  }

  public static ValueCollector createCollector(boolean b, boolean numbersAsDec)
  {
    return new DefaultValueCollector(b, numbersAsDec);
  }

  /**
   * Converts a raw value from its source type code to the requested one in two steps. First,
   * source codes 11, 17 and 18 become a Timestamp, Date or Time. Then the target code picks the
   * output form; null stays null.
   */
  static synchronized Object convertValue(ValueFormatter fmt, Object value, int oldType, int newType)
    throws Exception
  {
    if (value == null)
      return null;
    Object newValue = value;

    if (oldType == 11) {
      newValue = new Timestamp(((Long)value).longValue());
    }
    else if (oldType == 17) {
      // Day count relative to 1970-01-01, shifted by 2^31.
      utcCalendar.clear();
      utcCalendar.set(1970, 0, 1, 0, 0, 0);
      // Calendar field 6 is DAY_OF_YEAR. The int arithmetic wraps, so a raw Integer.MIN_VALUE adds
      // 0 days (1970-01-01) and MIN_VALUE + 1 gives 1970-01-02.
      utcCalendar.add(6, ((Integer)value).intValue() - -2147483648);
      newValue = new Date(utcCalendar.getTimeInMillis());
    }
    else if (oldType == 18) {
      utcCalendar.clear();
      utcCalendar.set(1970, 0, 1, 0, 0, 0);
      // Calendar field 14 is MILLISECOND, so the raw int counts milliseconds after midnight.
      utcCalendar.add(14, ((Integer)value).intValue());
      newValue = new Time(utcCalendar.getTime().getTime());
    }

    // These three target codes wrap the value as DateTime, and the cast needs a java.util.Date,
    // which the first step supplies for source codes 11, 17 and 18.
    if ((newType == 93) || (newType == 91) || (newType == 92)) {
      newValue = new DateTime((java.util.Date)newValue);
      return newValue;
    }if (newType == -2) {
      return newValue;
    }
    // Text target: dates and times use the fixed formatters, source code 6 is written as the
    // BigDecimal's engineering string, and anything else goes through the formatter.
    if (newType == 12) {
      // A blob as text is written as CQL writes it: 0x and its hex digits.
      if (oldType == 3 && newValue instanceof byte[])
        return QueryHelper.toLiteral(newValue);
      if (oldType == 17)
        return dateFormat.format((java.util.Date)newValue);
      if (oldType == 18)
        return timeFormat.format((java.util.Date)newValue);

      if (oldType == 11) {
        return fmt.format(new DateTime((java.util.Date)newValue));
      }
      if (oldType == 6) {
        return ((BigDecimal)newValue).toEngineeringString();
      }

      return fmt.format(newValue);
    }if (newType == 4) {
      // Numeric targets go through the ValueConverter with a zero default, or a null default for
      // decimals.
      return codecRegistry.toInt(newValue, 0);
    }
    if (newType == -5) {
      return codecRegistry.toLong(newValue, 0L);
    }
    if (newType == 6) {
      return codecRegistry.toFloat(newValue, 0.0F);
    }
    if (newType == 8) {
      return codecRegistry.toDouble(newValue, 0.0D);
    }
    if (newType == 5) {
      return codecRegistry.toShort(newValue, (short)0);
    }
    if (newType == 3) {
      return codecRegistry.toDecimal(newValue, (BigDecimal)null);
    }

    return newValue;
  }

  /**
   * A table's own schema wins; with no table or no schema the connection's default database is
   * used.
   */
  static String resolveKeyspace(ConnectionSettings hostInfo, TableReference tableName) {
    if (tableName == null)
      return hostInfo.database;
    if (tableName.getSchema() == null)
      return hostInfo.database;
    return tableName.getSchema();
  }
}
