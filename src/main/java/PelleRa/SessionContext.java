package PelleRa;

import java.util.Hashtable;
import java.util.List;

/**
 * Per-session access to configuration, connection, caches, metadata, transactions and logging.
 */
public interface SessionContext extends ConfigSource {
    
    public DataProvider getProvider(); 

    public ConnectionHandle getConnection(boolean create) throws Exception;
      
    /**
     * ConfigKey lookups take a caller-supplied default; getValue(ConfigKey) has none.
     */
    public String getString(ConfigKey variable, String defaultValue);
     
    public String[] getStringArray(ConfigKey variable, String[] defaultValues);
     
    public boolean getBoolean(ConfigKey variable, boolean defaultValue);
     
    public int getInt(ConfigKey variable, int defaultValue);
     
    public Object getValue(ConfigKey variable);
     
    @Override
    public String getProperty(String key);
     
    /**
     * String-key variants mirror the ConfigKey lookups for plain property names.
     */
    public boolean getBoolean(String key, boolean defValue);
     
    public int getInt(String key, int defValue);
     
    public OptionSet getOptions();
     
    public OptionSet getSettings();
     
    public String getSessionId();

    public SchemaInfo getSchema();
    
    public void log(int type, LogSource source, String msg, Object... args);
     
    public ResultCache getCache();
    
    public MetadataCache getMetadata();
    
    public MetadataCache getIndexes();
    
    public MetadataCache getTables();
      
    public NameResolver getResolver();
     
    @Override
    public PreparedCommand prepare(Statement stmt);
     
    public int getTimeout();
      
    public Transaction getTransaction();

    public ExecutionPolicy getPolicy();
     
    public RequestInfo getRequest(); 

    public Object resolve(Class objectType);

    public Hashtable<String, ColumnCollector> getCollectors(Statement stmt) throws Exception;
    
    public Transport getTransport();

    public List<String> listKeys(String prefix);
}
