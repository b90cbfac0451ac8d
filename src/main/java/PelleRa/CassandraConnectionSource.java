package PelleRa;

import java.util.Hashtable;
import java.util.Map;

/**
 * The properties of one connection string, kept under lower-case names.
 */
public class CassandraConnectionSource implements ConfigSource {
	private final String name;
	private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
	private TraceLogger logger;

	public CassandraConnectionSource(String name) {
		this.name = name;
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

	/**
	 * The logger of the Logfile settings, made on first use and kept with these properties.
	 */
	@Override
	public synchronized TraceLogger getContext() {
		if (logger == null)
			logger = LogAdapter.open(this);
		return logger;
	}

	@Override
	public String getProperty(String name) {
		Object value = properties.get(name.toLowerCase());
		return value == null ? null : value.toString();
	}
}
