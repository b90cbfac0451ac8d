package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections to the hosts of one data source, tried in the order the hosts were listed.
 */
public class ConnectionPool {
    public final List<ConnectionEntry> entries = new ArrayList<ConnectionEntry>();
    // The open connections that use the pool
    public int users;
    private String name;
    private ConnectionSettings settings;

    public void setName(String value) {
        this.name = value;
    }

    public void setSettings(ConnectionSettings value) {
        this.settings = value;
    }

    /**
     * The key must match exactly, host case included.
     */
    public synchronized ConnectionEntry find(String key) {
        for (ConnectionEntry entry : entries)
            if (entry.key.equals(key))
                return entry;
        return null;
    }

    /**
     * Returns the first connected entry, or connects the hosts in turn until one answers; when
     * none does, the last host's error is thrown.
     */
    public synchronized ConnectionEntry acquire() throws Exception {
        // An entry that is already connected is returned before any host is reconnected.
        for (ConnectionEntry entry : entries)
            if (entry.connection.isConnected())
                return entry;
        // This error is thrown only when the pool has no entries at all.
        Exception last = Messages.dataSourceError("No host is configured in the connection pool {0}.", name);
        for (ConnectionEntry entry : entries) {
            try {
                // Hosts are tried in list order; once one connects, the ones after it are not
                // touched.
                entry.connection.connect();
                return entry;
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }

    /**
     * Removing a host that is not in the pool does nothing.
     */
    public synchronized void removeHost(HostAddress address) {
        ConnectionEntry entry = find(ConnectionEntry.makeKey(address.host, address.port));
        if (entry != null)
            entries.remove(entry);
    }
}
