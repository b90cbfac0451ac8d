/*
 * Gives query-processing code access to everything tied to one session. This covers the provider
 * and connection, typed configuration lookups by key object or by string with defaults, and caches
 * for results, metadata, indexes and tables. It also covers name resolution, statement
 * preparation, the current transaction, policy and request, logging with format arguments, and the
 * transport.
 */
package PelleRa;

import java.util.Hashtable;
import java.util.List;

public interface SessionContext extends ConfigSource {
    
    public DataProvider getProvider(); 

    public DataConnection getConnection(boolean create) throws Exception;
      
    public String getString(ConfigKey variable, String defaultValue);
     
    public String[] getStringArray(ConfigKey variable, String[] defaultValues);
     
    public boolean getBoolean(ConfigKey variable, boolean defaultValue);
     
    public int getInt(ConfigKey variable, int defaultValue);
     
    public Object getValue(ConfigKey variable);
     
    @Override
    public String getProperty(String key);
     
    public boolean getBoolean(String key, boolean defValue);
     
    public int getInt(String key, int defValue);
     
    public ConnectionSettings getOptions();
     
    public ConnectionSettings getSettings();
     
    public String getSessionId();

    public KeyspaceInfo getSchema();
    
    public void log(int type, LogCategory source, String msg, Object... args);
     
    public ResultCache getCache();
    
    public MetadataCache getMetadata();
    
    public MetadataCache getIndexes();
    
    public MetadataCache getTables();
      
    public NameResolver getResolver();
     
    public Command prepare(SqlStatement stmt);
     
    public int getTimeout();
      
    public Transaction getTransaction();

    public ExecutionPolicy getPolicy();
     
    public RequestInfo getRequest(); 

    public Object resolve(Class objectType);

    public Hashtable<String, ColumnCollector> getCollectors(SqlStatement stmt) throws Exception;
    
    public Transport getTransport();

    public List<String> listKeys(String prefix);
}
