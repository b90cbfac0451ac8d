package PelleRa;

import java.util.Hashtable;
import java.util.Map;

/**
 * The properties of one connection string, kept under lower-case names, with the settings read
 * from them and the connection that reads its schema.
 */
public class CassandraConnectionSource implements ConfigSource {
	private final String name;
	private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
	private ConnectionSettings settings;
	private DataConnection connection;
	private QueryProcessor engine;

	public CassandraConnectionSource(String name) {
		this.name = name;
	}

	/**
	 * A copy of the source's properties under the same name.
	 */
	CassandraConnectionSource copy() {
		CassandraConnectionSource source = new CassandraConnectionSource(name);
		source.properties.putAll(properties);
		return source;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sets the given properties over the ones already held.
	 */
	void putAll(Map<String, Object> values) {
		for (Map.Entry<String, Object> e : values.entrySet())
			properties.put(e.getKey().toLowerCase(), e.getValue());
	}

	@Override
	public String getProperty(String name) {
		Object value = properties.get(name.toLowerCase());
		return value == null ? null : value.toString();
	}

	@Override
	public String getCatalog() {
		return "Cassandra";
	}

	@Override
	public ConnectionSettings getSettings() {
		return settings;
	}

	void setSettings(ConnectionSettings settings) {
		this.settings = settings;
	}

	/**
	 * The connection whose schema getColumns reads.
	 */
	public void setConnection(DataConnection connection) {
		this.connection = connection;
	}

	/**
	 * The client-side SQL engine of the connection, which runs its statements.
	 */
	synchronized QueryProcessor getEngine() {
		if (engine == null)
			engine = new QueryProcessor(this);
		return engine;
	}

	/**
	 * The one catalog of the cluster.
	 */
	public ServerInfo[] getServers() {
		return ServerInfo.fromNames(new String[] { getCatalog() });
	}

	/**
	 * Writes dates as the DateTimeStringFormat property gives.
	 */
	public ValueConverter getDateFormatter() {
		ValueConverter formatter = new ValueConverter();
		formatter.setPattern(getProperty("DateTimeStringFormat"));
		return formatter;
	}

	public DataTypeRegistry getTypeRegistry() {
		return new DefaultTypeMap(null);
	}

	/**
	 * The columns of a table, read from the schema; without a keyspace the connection's own.
	 */
	@Override
	public Table[] getColumns(String catalog, String schema, String table) throws Exception {
		if (connection == null)
			return (Table[]) ConfigSource.super.getColumns(catalog, schema, table);
		if (StringUtils.isNullOrEmpty(schema))
			schema = settings.database;
		return connection.getColumns(catalog, schema, table, null);
	}
}
