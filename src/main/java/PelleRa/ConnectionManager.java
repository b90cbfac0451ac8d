package PelleRa;

import java.util.Hashtable;

/**
 * Keeps the properties of the connection strings whose connections are pooled
 * (UseConnectionPooling=true). A later connection with the same string starts from them.
 */
public class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();

	private final Hashtable<String, CassandraConnectionSource> sources = new Hashtable<String, CassandraConnectionSource>();

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * The properties held for the connection string, or null when none were.
	 */
	public Object find(String connectionString) {
		return sources.get(connectionString);
	}

	/**
	 * Sets the properties over those held for the connection string and returns the settings of
	 * the connection they describe. The kind and the log copy of the properties are not kept.
	 * The properties are set on a copy, which is kept only once the settings are read from it, so
	 * a connection that fails leaves the held ones as they were.
	 */
	public synchronized Object create(String kind, String connectionString, Hashtable<String, Object> props, Hashtable<String, Object> logProps) throws Exception {
		CassandraConnectionSource source = sources.get(connectionString);
		source = (source == null) ? new CassandraConnectionSource(connectionString) : source.copy();
		source.putAll(props);
		ConnectionSettings settings = ConnectionSettings.fromConfig(source, source.get("server"), TextUtil.parseInt(source.get("port"), 9042));
		settings.source = source;
		source.setSettings(settings);
		if (TextUtil.parseBoolean(source.get("useconnectionpooling"), false))
			sources.put(connectionString, source);
		return settings;
	}
}
