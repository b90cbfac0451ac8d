package PelleRa;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Implements both the data-connection and batch contracts. Instances created with the same
 * connection name share one ConnectionPool through the static cache. The last of them to close
 * tears that pool down.
 */
public class CassandraConnection2 implements DataConnection, BatchSupport
{    
    private ConfigSource connectionSource;
    private String connectionName;
    private ValueConverter formatter;
    private CqlConnection handle;
    private ScanOptions lookup;
    private ArgumentParser schema;
    private String queryHint;
    private boolean nativeMode;
    private CassandraBatch batch;

    // The rows that batches report on this connection
    private final Results results = new Results();
    
    // Connection pools shared by connection name
    private static final HashMap<String, ConnectionPool> connectionCache = new HashMap<>();
    private ConnectionPool sharedPool;
    // Whether close() has already released this instance's use of the pool
    private boolean closed;
    /**
     * Maps a command id to the insert prepared by prepare(). execute() looks commands up here to
     * decide whether to send the prepared form or plain CQL text.
     */
    private Hashtable<String, PreparedQuery> insertTargets;
    private DataTypeRegistry valueMapper;

    public CassandraConnection2() {
        this(null, null, false);
    }

    public CassandraConnection2(ConfigSource source) {
        this(source, null, false);
    }

    /**
     * Builds the connection state and attaches it to the pool for this connection name. If a pool
     * with this name already exists, it is reused, and this source's settings are not applied to
     * it.
     */
    public CassandraConnection2(ConfigSource source, 
                                String queryHint, 
                                boolean nativeMode) {
                                    
        this.queryHint = queryHint;
        this.nativeMode = nativeMode;
        this.connectionSource = source;
        
        // Extract the connection information
        if (source instanceof CassandraConnectionSource) {
        
            // Get the connection information
            this.connectionName = ((CassandraConnectionSource)source).getName();
            this.formatter = ((CassandraConnectionSource)source).getDateFormatter();
            
            // Check the date time format and set the default value if it is empty
            if (StringUtils.isNullOrEmpty(source.getProperty("DateTimeStringFormat")))
                formatter.setPattern("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
                
            this.valueMapper = ((CassandraConnectionSource)source).getTypeRegistry();
        }
        else{
            
            // No connection source: use the defaults
            this.connectionName = "";
            this.formatter = ValueConverter.DEFAULT;
            this.valueMapper = new DefaultTypeMap(null);
        }
        
        // Check whether the connection pool already exists
        if (connectionCache.containsKey(connectionName))
            sharedPool = connectionCache.get(connectionName);
        else {
        
            // Initialize a new connection pool
            this.sharedPool = new ConnectionPool();
            sharedPool.setName(connectionName);
            if (connectionSource != null)
                sharedPool.setSettings(connectionSource.getSettings());
            
            // Save the connection reference in connection cache container
            connectionCache.put(connectionName, sharedPool);
        }
        sharedPool.users++;
    }

    // Check if the connection is open and throw the error message otherwise
    private void ensureOpen(CqlSession handle)
        throws Exception
    {
        if (handle != null && handle.isOpen())
            return;

        throw Messages.dataSourceError("The connection is not open.");
    }

    @Override
    public boolean getAutoCommit()
        throws Exception
    {
        // There is no transaction support. Auto-commit is always reported as false, and the
        // transaction methods below only check that the connection is open.
        ensureOpen(handle);
        return false;
    }

    @Override
    public void setAutoCommit(boolean autoCommit)
        throws Exception
    {
        // Nothing to do
    }

    @Override
    public void commit() throws Exception {
        ensureOpen(handle);
    }

    @Override
    public void rollback() throws Exception {
        ensureOpen(handle);
    }

    @Override
    public void beginTransaction() throws Exception {
        ensureOpen(handle);
    }

    // Set the isolation level for the connection
    @Override
    public void setTransactionIsolation(int level) throws Exception {
        ensureOpen(handle);
    }

    @Override
    public void clearWarnings() throws Exception {
    }
    
    // Return the server instances/clusters
    @Override
    public ServerInfo[] getServers() throws Exception {
    
        // Only a Cassandra source knows its servers. Any other source yields a single entry named
        // after its catalog.
        if (connectionSource instanceof CassandraConnectionSource)
            return ((CassandraConnectionSource)connectionSource).getServers();
        
        return ServerInfo.fromNames(new String[] { connectionSource.getCatalog() });
    }
    
    // Return the keyspaces in the server
    @Override
    public KeyspaceInfo[] getSchemas(String catalog) throws Exception {
    
        // Checks pool health first, because refreshConnection may swap the handle used for the
        // listing.
        this.refreshConnection();
        return new KeyspaceLister(handle, catalog).listKeyspaces();
    }

    // Return the table information
    @Override
    public Catalog[] getTables(String catalog, 
                                           String schema, 
                                           String tablePattern, 
                                           String[] tableTypes)
        throws Exception
    {
        // Ensure the connection is open
        this.ensureOpen(handle);
        
        // Replace the connection if it no longer responds
        this.refreshConnection();

        // Set the default value for the table type
        if(tableTypes == null)
            tableTypes = new String[] { "TABLE", "VIEW" };
            
        // Get the table metadata
        CatalogList tables = new CatalogList();
        for(String type: tableTypes) {
            
            if(StringUtils.equalsIgnoreCase("TABLE", type)) {
                this.collectTables(catalog, schema, tables);
            }

            if(StringUtils.equalsIgnoreCase("VIEW", type)) {
                this.loadViews(catalog, schema, tables);
            }
        }
        
        return tables.toArray();
    }

    // Get the table metadata
    private void collectTables(String catalog, 
                                            String namespace, 
                                            CatalogList tables)
        throws Exception
    {
        try {
        
            // Get the catalog/keyspace information
            if(catalog == null) {
                catalog = connectionSource.getCatalog();
            }
            
            // Use the configured keyspace when none is given
            if(StringUtils.isNullOrEmpty(namespace))
                namespace = handle.getConfig().database;

            if (namespace != null && namespace.length() > 0) {
            
                // Get the schema reader
                AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, catalog, namespace);
                schemaReader.setTypeRegistry(this.valueMapper);
                
                // Convert and add the table metadata to the list
                addTableMetadata(catalog, namespace, handle.getConfig(), schemaReader, this.valueMapper, tables);
            }
            else {
            
                // Get the list of user keyspace names
                for(KeyspaceInfo keyspace: new KeyspaceLister(handle, catalog).listKeyspaces()) {
                
                    // Get the schema reader
                    AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, keyspace.getCatalog(), keyspace.getName());
                    schemaReader.setTypeRegistry(this.valueMapper);
                    
                    try {
                        // Convert and add the table metadata to the list
                        addTableMetadata(keyspace.getCatalog(), keyspace.getName(), handle.getConfig(), schemaReader, this.valueMapper, tables);
                    }
                    catch(Exception e) {
                        
                        // Save the log message for this error
                        handle.log(1, StringUtils.describeError(e));
                    }
                }
            }
        }
        catch(Exception e) {
            throw Messages.metadataError("The connection \'{0}\' failed to get the table metadata for \'{1}\': {2}.", connectionName, StringUtils.describeError(e));
        }
    }

    // Get the table metadata information
    private static void addTableMetadata(String catalog, 
                                         String namespace, 
                                         ConnectionSettings configuration, 
                                         AbstractSchemaReader schemaReader, 
                                         DataTypeRegistry typeMap, 
                                         CatalogList tables)
        throws Exception
    {
        BaseMetadataProvider metadata = null;
        
        // Get the table metadata information
        if(configuration.dataModel.equals("Relational") && !configuration.queryPassthrough)
        
            // Get the relational columns
            metadata = 
                new TableMetadataProvider(schemaReader, typeMap);
        else
        
            // Get the partition and clustering keys
            metadata = new KeyMetadataProvider(schemaReader);
        
        metadata.setCatalog(catalog);
        metadata.setSchema(namespace);
        metadata.setSettings(configuration);
        // Catalog, schema and settings must be set before load(), because load() reads them.
        metadata.load();
        
        // Add the tables to the collection
        tables.add(metadata.getTables());
    }

    // Get the index metadata information
    private static void addIndexMetadata(String catalog, 
                                         String schemaPattern, 
                                         ConnectionSettings configuration, 
                                         AbstractSchemaReader schemaReader, 
                                         DataTypeRegistry typeMap, 
                                         IndexInfoList indexes)
        throws Exception
    {
        BaseMetadataProvider metadata = null;
        
        // Get the table metadata information
        if(configuration.dataModel.equals("Relational") && !configuration.queryPassthrough)
        
            // Get the relational columns
            metadata = 
                new TableMetadataProvider(schemaReader, typeMap);
        else
        
            // Get the partition and clustering keys
            metadata = 
                new KeyMetadataProvider(schemaReader);
        
        // Get the indexes
        metadata.setCatalog(catalog);
        metadata.setSchema(schemaPattern);
        metadata.setSettings(configuration);
        metadata.load();
        
        // Add the indexes to the collection
        indexes.add(metadata.getIndexes());
    }

    // Get the index columns metadata information
    private static void addTableColumns(String catalog, 
                                        String schemaPattern, 
                                        ConnectionSettings configuration, 
                                        AbstractSchemaReader schemaReader, 
                                        DataTypeRegistry typeMap,
                                        ColumnDescriptorList columns, 
                                        String tablePattern)
        throws Exception
    {
        BaseMetadataProvider metadata = null;
        
        // Get the table metadata information
        if(configuration.dataModel.equals("Relational") && !configuration.queryPassthrough)
        
            // Get the relational columns
            metadata = 
                new TableMetadataProvider(schemaReader, typeMap);
        else
        
            // Get the partition and clustering keys
            metadata = 
                new KeyMetadataProvider(schemaReader);
        
        // Get the indexes
        metadata.setCatalog(catalog);
        metadata.setSchema(schemaPattern);
        metadata.setSettings(configuration);
        metadata.load();
        
        // Add the columns to the collection
        columns.add(metadata.getIndexColumns(tablePattern));
    }

    // Return the view information from the database
    private void loadViews(String catalog, 
                                            String namespace, 
                                            CatalogList views)
        throws Exception
    {
        try {
        
            // Get the catalog/keyspace information
            if(catalog == null) {
                catalog = connectionSource.getCatalog();
            }
            
            // Use the configured keyspace when none is given
            if(StringUtils.isNullOrEmpty(namespace))
                namespace = handle.getConfig().database;

            if(namespace != null && namespace.length() > 0) {
            
                // Get the schema reader
                AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, catalog, namespace);
                schemaReader.setTypeRegistry(this.valueMapper);
                
                // Convert and add the view metadata to the list
                collectView(schemaReader, views);
            }
            else {
            
                // Get the list of user keyspace names
                for(KeyspaceInfo keyspace: new KeyspaceLister(handle, catalog).listKeyspaces()) {
                
                    // Get the schema reader
                    AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, keyspace.getCatalog(), keyspace.getName());
                    schemaReader.setTypeRegistry(this.valueMapper);
                
                    try {
                        // Convert and add the view metadata to the list
                        collectView(schemaReader, views);
                    }
                    catch(Exception e) {
                        
                        // Save the log message for this error
                        handle.log(1, StringUtils.describeError(e));
                    }
                }
            }
        }
        catch(Exception e) {
            throw Messages.metadataError("The connection \'{0}\' failed to get the table metadata for \'{1}\': {2}.", connectionName, StringUtils.describeError(e));
        }
    }

    // Get the view metadata information
    private static void collectView(AbstractSchemaReader reader, CatalogList views)
        throws Exception
    {
        // Add the view metadata to the collection
        views.add(reader.getViews());
    } 

    // Return table column information
    @Override
    public Table[] getColumns(String catalog, 
                                                String schema, 
                                                String tablePattern, 
                                                String columnPattern)
       throws Exception
    {
        // Ensure the connection is open
        this.ensureOpen(handle);
        
        // Get the catalog/keyspace information
        if(catalog == null) {
            catalog = connectionSource.getCatalog();
        }
        
        // Replace the connection if it no longer responds
        this.refreshConnection();

        // Get the table metadata
        TableList tables = new TableList();
        if(schema != null && schema.length() > 0) {
            
            // Get the schema reader
            AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, catalog, schema);
            schemaReader.setTypeRegistry(valueMapper);
            
            this.loadColumns(catalog, schema, schemaReader, tables, tablePattern);
        }
        else {
        
            // Get the list of user keyspace names
            for(KeyspaceInfo keyspace: new KeyspaceLister(handle, catalog).listKeyspaces()) {
            
                // Get the schema reader
                AbstractSchemaReader schemaReader = AbstractSchemaReader.
                    create(handle, keyspace.getCatalog(), keyspace.getName());
                schemaReader.setTypeRegistry(valueMapper);
                
                try {
                    this.loadColumns(keyspace.getCatalog(), keyspace.getName(), schemaReader, tables, tablePattern);
                }
                catch(Exception e) {
                    
                    // Save the log message for this error
                    handle.log(0, StringUtils.describeError(e));
                }
            }
        }
        
        return tables.toArray();
    }

    // Return the table column information
    private void loadColumns(String catalog, 
                                   String namespace, 
                                   AbstractSchemaReader schemaReader, 
                                   TableList tables, 
                                   String tablePattern)
        throws Exception
    {
        BaseMetadataProvider metadata = null;
        
        // Get the table metadata information
        if(handle.getConfig().dataModel.equals("Relational") && 
           !handle.getConfig().queryPassthrough) {
        
            // Check whether the table is one of the excluded names
            boolean relationalTable = false;
            for(String name: schemaReader.getExcludedTableNames()) {
                if(StringUtils.equalsIgnoreCase(name, tablePattern)) {
                    relationalTable = true;
                    break;
                }
            }
            
            // Get the relational table columns
            if(!relationalTable) {
            
                // Get the relational columns
                metadata = new TableMetadataProvider(schemaReader, this.valueMapper);
                metadata.setSettings(handle.getConfig());
                metadata.setCatalog(catalog);
                metadata.setSchema(namespace);
            
                metadata.load();
                tables.add(metadata.getColumns(tablePattern));
                return;
            }
        }
        
        // Without function definitions, read the columns from the schema reader
        if(!this.lookup.isEnabled()) {
            
            // Get the table columns
            tables.add(schemaReader.getColumns(tablePattern));
            
            return;
        }
        
        metadata = new ColumnMetadataProvider(schemaReader, this.valueMapper, this.connectionSource);

        metadata.setSettings(handle.getConfig());
        metadata.setCatalog(catalog);
        metadata.setSchema(namespace);
        metadata.load();
        tables.add(metadata.getColumns(tablePattern));
    }

    @Override
    public TablePrivilege[] getTablePrivileges(String catalog, 
                                         String schema, 
                                         String table)
                                         throws Exception
    {
        // Returns null rather than an empty array, unlike the other unsupported metadata calls.
        return null;
    }

    @Override
    public RowIdentifier[] getBestRowIdentifier(String catalog, 
                                            String schema, 
                                            String table, 
                                            int options)
        throws Exception
    {
        return new RowIdentifier[0];
    }
    
    // Return the primary key information
    @Override
    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, 
                                        String schema, 
                                        String table)
       throws Exception
    {
        // The cast requires the source to be a CassandraConnectionSource.
        return QueryHelper.getPrimaryKeys((CassandraConnectionSource)connectionSource, catalog, schema, table);
    }

    // Return the foreign key information
    @Override
    public IndexInfo[] getForeignKeys(String catalog, 
                                                  String schema, 
                                                  String table)
        throws Exception
    {
        return new IndexInfo[0];
    }

    @Override
    public ColumnDescriptor[] getForeignKeyColumns(String catalog, 
                                                        String schema, 
                                                        String table)
        throws Exception
    {
        return new ColumnDescriptor[0];
    }
    
    // Return the database index information from the database
    @Override
    public IndexInfo[] getIndexes(String catalog, 
                                                  String schema, 
                                                  String table)
        throws Exception
    {
        // Return nothing when the connection is closed
        if(!this.handle.isOpen())
            return new IndexInfo[0];
            
        // Get the catalog/keyspace information
        if(catalog == null) {
            catalog = connectionSource.getCatalog();
        }
        
        // Replace the connection if it no longer responds
        this.refreshConnection();

        // Get the index metadata
        IndexInfoList indexes = new IndexInfoList();
        if(schema != null && schema.length() > 0) {
            
            // Get the schema reader
            AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, catalog, schema);
            schemaReader.setTypeRegistry(this.valueMapper);
        
            addIndexMetadata(catalog, schema, handle.getConfig(), schemaReader, this.valueMapper, indexes);
        }
        else {
        
            // Get the list of user keyspace names
            for(KeyspaceInfo keyspace: new KeyspaceLister(handle, catalog).listKeyspaces()) {
            
                // Get the schema reader
                AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, keyspace.getCatalog(), keyspace.getName());
                schemaReader.setTypeRegistry(this.valueMapper);
                
                try {
                
                    addIndexMetadata(keyspace.getCatalog(), keyspace.getName(), handle.getConfig(), schemaReader, this.valueMapper, indexes);
                }
                catch(Exception e) {
                    
                    // Save the log message for this error
                    handle.log(1, StringUtils.describeError(e));
                }
            }
        }
        
        return indexes.toArray();
    }

    // Return index column information
    @Override
    public ColumnDescriptor[] getIndexColumns(String catalog, 
                                                        String schema, 
                                                        String table)
        throws Exception
    {
        // Return nothing when the connection is closed
        if(!this.handle.isOpen())
            return new ColumnDescriptor[0];
        
        // Get the catalog/keyspace information
        if(catalog == null) {
            catalog = connectionSource.getCatalog();
        }
        
        // Replace the connection if it no longer responds
        this.refreshConnection();

        // Get the table metadata
        ColumnDescriptorList columns = new ColumnDescriptorList();
        if(schema != null && schema.length() > 0) {
            
            // Get the schema reader
            AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, catalog, schema);
            schemaReader.setTypeRegistry(this.valueMapper);
        
            // Get the table columns
            addTableColumns(catalog, schema, handle.getConfig(), schemaReader, this.valueMapper, columns, table);
        }
        else {
        
            // Get the list of user keyspace names
            for(KeyspaceInfo keyspace: new KeyspaceLister(handle, catalog).listKeyspaces()) {
        
                // Get the schema reader
                AbstractSchemaReader schemaReader = AbstractSchemaReader.create(handle, keyspace.getCatalog(), keyspace.getName());
                schemaReader.setTypeRegistry(this.valueMapper);
                
                try {
                 
                    // Get the table columns
                    addTableColumns(keyspace.getCatalog(), keyspace.getName(), handle.getConfig(), schemaReader, this.valueMapper, columns, table);
                }
                catch(Exception e) {
                    
                    // Save the log message for this error
                    handle.log(1, StringUtils.describeError(e));
                }
            }
        }

        return columns.toArray();        
    }
    
    // Prepare the command
    @Override
    public Command prepareCommand(CommandInfo commandInfo)
        throws Exception
    {
        // Wrap the command in the cassandra command
        return new CassandraCommand(connectionSource, commandInfo);
    }    
    
    /**
     * Only INSERT statements are prepared on the server, and null is returned for everything else.
     * The prepared id is stored under the command id so that execute() sends this prepared
     * statement instead of rewritten CQL.
     */
    @Override
    public PrepareResult prepare(Command command)
        throws Exception
    {
        this.ensureOpen(handle);
        
        // Replace the connection if it no longer responds
        this.refreshConnection();
        
        // Get the command information
        CommandInfo commandInfo = command.getCommandInfo();
        
        // Get the query information
        ParsedQuery query = commandInfo.getQuery();
        
        
        // Check if it is a valid object
        if(null == query.getStatement())
            return null;
        
        // Only insert statements are prepared
        if(!(query.getStatement() instanceof InsertStatement))
            return null;

        String sqlText =
            SelectRewriter.toCql(SelectRewriter.rewriteSelect(query.getStatement(), connectionSource, schema), handle.getConfig().rewriteOptions);
            
        // Prepare the statement on the server
        ResultMessage response = handle.prepare(sqlText);
        
        // The column metadata and prepared id are copied out before the response is closed.
        PreparedQuery metadata = new PreparedQuery(response.getColumns(), 
            response.getPreparedId());
        response.close();
        
        // Remember the prepared statement for this command
        this.insertTargets.put(commandInfo.getId(), metadata);

        // An insert produces no result set. The reported metadata is that of an update result with
        // count 0.
        return new PrepareResult(
            ResultDescriptor.of(new UpdateResult(0)
            .getMetadata()), null);
    }
    
    // Get the data and metadata information
    @Override
    public QueryResult execute(Command command, ParameterList parameters, int options)
        throws Exception
    {
        // Ensure the connection is open
        this.ensureOpen(handle);
        
        // Replace the connection if it no longer responds
        this.refreshConnection();
        
        // Get the command information
        CommandInfo commandInfo = command.getCommandInfo();

        // Native statements run as they are
        if(commandInfo.getQuery().getStatement() instanceof NativeStatement)
            return new QueryResultReader(handle, commandInfo.getQuery().getText(), false);

        // Get the query information
        SqlStatement query = commandInfo.getQuery().getStatement();
        
        // Get the sql text
        String sqlText = commandInfo.getQuery().getText();
        
        // The selected columns
        NodeList relationalColumns = new NodeList<>();
        
        // Get the result schema information
        if(query != null && !handle.getConfig().queryPassthrough) {
        
            // Get the select column information
            relationalColumns = query.getColumns();

            // A shared statement is cloned before rewriting, so the rewrite does not alter the
            // tree that other commands hold.
            if(query instanceof SharedStatement)
                query = (SqlStatement)query.clone();
            // Get the select statement
            query = SelectRewriter.rewriteSelect(query, 
                this.connectionSource, this.schema);
        }
        else if(parameters != null && parameters.size() > 0) {
    
            // Update the named parameters
            sqlText = QueryHelper.bindParameters(sqlText, parameters);
        }
        
        // Check if it is a JSON select
        boolean ignoreRootNode = SelectRewriter.isJsonSelect(relationalColumns);
        
        // The command type
        CommandType commandInfoType = commandInfo.getQuery().getType();
        
        try {
        
            // SELECT branches are tried in this order: relational virtual tables, native mode,
            // JSON select, function call, and finally plain CQL or pass-through. Reordering them
            // changes which reader a query gets.
            if(CommandType.SELECT == commandInfoType) {
                
                // Get the query command
                if(handle.getConfig().dataModel.equals("Relational") && 
                    query != null) {
                
                    // Get the table information
                    TableInfo table = TableInfo.
                        lookup(this.connectionSource, (query.getTable().getKeyspace() != null) ? 
                        query.getTable().getKeyspace() : handle.getConfig().database, 
                        query.getTable().getName());
                    
                    // Check for source and tuple table
                    if(table.getKind() != TableKind.Source) {
                        
                        // The table reader
                        VirtualTableReader reader = 
                            new VirtualTableReaderBuilder(this.connectionSource, 
                            (VirtualTable)table)
                            .withSettings(handle.getConfig())
                            .build(query);
                        
                        // Read the table columns
                        reader.load();
                        
                        // Check if it is a tuple
                        if(table.getKind() == TableKind.Tuple) {
                            
                            // Get the tuple reader
                            return new TupleResultSet(
                                handle, 
                                reader.getQuery(), 
                                reader.getRows(), 
                                new ResultColumnResolver(
                                    connectionSource, 
                                    (JsonSelect)query, 
                                    handle.getConfig(), 
                                    valueMapper));
                        }
                        
                        // Get the table reader
                        return new VirtualTableResultSet(
                            handle, 
                            reader.getQuery(), 
                            reader.getRows(), 
                            new ResultColumnResolver(
                                connectionSource, 
                                (JsonSelect)query, 
                                handle.getConfig(), 
                                valueMapper));
                    }
                }

                // Convert the command to partition key mode
                boolean partitionMode = false;

                // Convert the select command
                if(query != null && 
                    handle.getConfig().allowFiltering && 
                    !handle.getConfig().queryPassthrough) {
                        
                    // Convert to partition-key based query if required
                    ClusteringQueryValidator providers = 
                        new ClusteringQueryValidator();
                        
                    // The preparation parameters
                    providers.setSource(connectionSource);
                    providers.setCommand(command);

                    // Convert the command in partition-key based query 
                    // if necessary
                    if(providers.validate())
                        partitionMode = true;
                }
                
                // Check if it is running in native mode
                if(usesNativeMode() && !handle.getConfig().queryPassthrough) {
                    
                    // Build the CQL text
                    String resultSql = SelectRewriter.
                        buildQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                        partitionMode);
                
                    // Get the data reader
                    return
                        new NativeResultReader(
                            handle, 
                            resultSql, 
                            queryHint,
                            new NativeColumnResolver(
                                connectionSource.getCatalog(), 
                                DriverUtils.resolveKeyspace(handle.getConfig(), query.getTable()), 
                                handle.getConfig(), 
                                valueMapper));
                }

                // Get the data reader
                else if(ignoreRootNode && !handle.getConfig().queryPassthrough) {
                    
                    // Build the CQL text
                    String resultSql = SelectRewriter.
                        toJsonCql(query, handle.getConfig().rewriteOptions);
        
                    // Get the column resolver
                    ColumnResolver reader =
                        new JsonColumnResolver(
                            this.connectionSource.getCatalog(), 
                            DriverUtils.resolveKeyspace(handle.getConfig(), query.getTable()), 
                            handle.getConfig(), 
                            valueMapper);

                    // A JSON select resolves exactly one column, named after the first selected
                    // column expression.
                    return
                        new JsonResultReader(
                            handle, 
                            resultSql, 
                            reader.resolveColumns(
                                new ColumnDefinition[] {
                                        new ColumnDefinition(null, 
                                        null, 
                                        query.getColumns().get(0).getName(), 
                                        -1,
                                        null,
                                        null) }));
                }
                
                // Check if it the function call
                else if(this.lookup.isEnabled() &&
                            commandInfo.getQuery().getStatement() != null && 
                            QueryAnalyzer.matchesFunction(this.lookup.getDefinitions(), 
                            commandInfo.getQuery().getSelect())) {
                            
                    // The metadata resolver
                    ResultColumnResolver metadataResolver =
                        new ResultColumnResolver(
                            connectionSource, 
                            (JsonSelect)commandInfo.getQuery().getSelect(), 
                            handle.getConfig(), 
                            valueMapper);
                    
                    // Get the sql query
                    String resultSql = SelectRewriter.
                        buildQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                        partitionMode);

                    return new ColumnResultSet(
                        handle, 
                        resultSql, 
                        metadataResolver, 
                        formatter, 
                        schema, 
                        ResultOptions.fromFlags(options));
                }
                else{

                    // Pass the query through unchanged
                    if(handle.getConfig().queryPassthrough) {

                        // Get the data reader
                        return new QueryResultReader(
                            handle, 
                            sqlText, 
                            ResultOptions.fromFlags(options));
                    }

                    // Build the CQL text
                    String resultSql = SelectRewriter.
                        buildQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                        partitionMode);

                    // Get the column resolver
                    ColumnMetadataBuilder reader = 
                        new ColumnMetadataBuilder(
                            connectionSource.getCatalog(),
                            DriverUtils.resolveKeyspace(handle.getConfig(), query.getTable()),
                            handle.getConfig(),
                            valueMapper,
                            (JsonSelect)commandInfo.getQuery().getSelect());

                    return new QueryResultReader(
                        handle, 
                        resultSql, 
                        reader, 
                        formatter, 
                        ResultOptions.fromFlags(options));
                }
            }
            else if(CommandType.INSERT == commandInfoType) {
            
                // The additional parameters
                QueryValues ap =
                    new QueryValues();
                
                // When null binding is on, one null DEFAULT value is queued for each parameter
                // found in the statement. Example: an insert with three parameters sends three
                // nulls. This list is used only on the unprepared path.
                if(handle.getConfig().nullToUnset &&
                    !handle.getConfig().queryPassthrough) {
        
                    // The parameters
                    NodeList collection =
                        new NodeList<>();
                        
                    query.accept(new ParameterCollector(collection, 
                        new ParameterFilter()));
        
                    // Add additional parameters
                    for(ParameterNode parameter: (NodeList<ParameterNode>)collection)
                        ap.add(null, 
                            ValueType.DEFAULT, -1);
                }
        
                // Use the prepared statement when there is one
                if(insertTargets.containsKey(commandInfo.getId())) {
                    
                    // Get the prepared statement
                    PreparedQuery metadataCollection = 
                        insertTargets.get(commandInfo.getId());
                        
                    // Send the prepare statement 
                    handle.send(metadataCollection, 
                        parameters)
                        .close();
                }
                else {
                    
                    // The sql text
                    String resultSql = sqlText;
                    
                    // Replace the sql text
                    if(!handle.getConfig().queryPassthrough)

                        // Build the CQL text
                        resultSql = SelectRewriter.
                            buildInsertQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                            false,
                            handle.getConfig().nullToUnset);
                        
                    // Execute the query
                    handle.query(resultSql, ap)
                        .close();
                }
                
                // An insert always reports one affected row. No auto-increment info is returned.
                int updateCount = 1;
                String columnValue = null;
                TableList autoIncrementalInfo = null;
                
                // The INSERT statement
                InsertStatement insertStatement = null;
            
                // The insert statement
                if(query != null)

                    // The insert statement
                    insertStatement = (InsertStatement)query;

                // Get the command results
                if(insertStatement != null) {
                
                    // Get the table information
                    TableReference table = insertStatement.getTable();

                    // Get the user table
                    if(table != null) {
                        
                        // The table metadata
                        ColumnMetadata[] tables =
                            connectionSource.getColumns(
                            table.getCatalog(), 
                            table.getKeyspace(),
                            table.getName());
                        
                        // Iterate the metadata information
                        for(int i = 0; i < tables.length; i++) {
                        
                            // Check for generated columns
                            if(tables[i].isAutoGenerated()) {
                    
                                // Get the mapped collection
                                for(SqlColumn column: 
                                    insertStatement.getValues(tables[i].getName(), null)) {
                                
                                    // The inserted constant
                                    SqlValue constant = column.getLiteralValue();
                                    if(constant != null)
                                        columnValue = constant.getString("");
                                }
                            }
                        }
                    }
                }
                
                // Return the result collection
                return new UpdateResult(updateCount,
                    autoIncrementalInfo,
                    columnValue,
                    this.formatter);
            }
            else if(CommandType.CREATE == commandInfoType ||
                CommandType.DROP == commandInfoType) {
                
                // The sql text
                String resultSql = sqlText;
                if(!handle.getConfig().queryPassthrough)

                    // Build the CQL text
                    resultSql = SelectRewriter.
                        buildQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                        false);
        
                // Create/Drop table
                ResultMessage response = handle.query(resultSql, null);
                
                // Waits for the schema change to finish before closing, so a following statement
                // sees the new schema.
                response.awaitCompletion();
                response.close();
                
                return new UpdateResult(0);
            }

            // The affected-row count is computed before the statement runs, from the rows it
            // matches at that moment. Pass-through commands always report 1.
            int updateCount = 1;
            if(query != null && !handle.getConfig().queryPassthrough)
                updateCount = QueryAnalyzer.
                    countAffectedRows(this.handle, query, handle.getConfig().rewriteOptions, handle.getConfig().allowFiltering);
                    
            // Execute the query. This might throw an exception
            String resultSql = sqlText;
            if(!handle.getConfig().queryPassthrough)

                // Build the CQL text
                resultSql = SelectRewriter.
                    buildQuery(query, sqlText, handle.getConfig().rewriteOptions, 
                    false);
                    
            // Execute the command
            handle.query(resultSql, null).close();
    
            return new UpdateResult(updateCount);
        }
        catch(Exception e) {
            throw Messages.dataSourceError("The connection \'{0}\' query failed to execute query \'{1}\': {2}.", connectionName, sqlText, StringUtils.describeError(e));
        }
    }

    // Test the connectivity to the server using the user parameters
    @Override
    public void testConnection() throws Exception
    {
        if(handle == null)
            this.open();
        else
            // Get the connection from the pool
            handle = sharedPool.acquire().connection;
            
        try {
            
            // Get the keyspace information
            KeyspaceInfo[] keyspaces = getSchemas(null);
                
            // Check for keyspaces
            if(keyspaces.length == 0)
                throw Messages.metadataError(
                    "Query metadata failed.");
                    
            // Write log
            this.handle.log(2, "Connection tested successfully");
        }
        catch(Exception e) {
    
            throw Messages.dataSourceError(
                "Test connection failed, error: {0}.",
                StringUtils.
                describeError(e));
    
        }
    }

    // Open the connection
    @Override
    public void open()
        throws Exception
    {
        if (handle == null) {
        
            // Add the host to the connection pool
            DriverUtils.
                addHosts(connectionSource, 
                             this.sharedPool);
        
            // Get the connection from the pool
            handle = sharedPool.acquire().connection;

            // Open the connection
            this.openConnection();
        }
    }
    
    // Close the connection
    @Override
    public void close() throws Exception {
    
        // Connections that others still use stay open: the last user closes them and drops the pool
        if (closed)
            return;
        closed = true;
        boolean last = --sharedPool.users == 0;

        // Close the pooled connections
        for (int i = 0; last && i < sharedPool.entries.size(); i++)
            sharedPool.entries.get(i).connection.disconnect();
        
        // Reset the connection state
        handle = null;
        batch = null;
        if (this.insertTargets != null)
            this.insertTargets.clear();
        
        // Check if the connection is cached
        if(last && connectionCache.containsKey(connectionName)){
            
            // Remove the cache items
            sharedPool.entries.clear();
            
            // Remove the connection from the cache list
            connectionCache.remove(connectionName);
        }
    }

    @Override
    public BatchSupport getBatchSupport()
        throws Exception
    {
        // Batching goes through this class's own methods. No separate BatchSupport object is
        // returned.
        return null;
    }

    // Close the command
    @Override
    public void closeCommand(Command command)
        throws Exception
    {
    }

    // Whether queries run in native mode
    private boolean usesNativeMode()
    {
        return this.nativeMode;
    }
    
    // ************************* Batch implementation ************************** //
    
    @Override
    public void addBatch(Command command, 
                           ParsedQuery query)
        throws Exception
    {
        addBatch(command, query, null);
    }
    
    @Override
    public void addBatch(Command command, 
                           ParsedQuery query, 
                           ParameterList parameters)
                           throws Exception
    {
        // Ensure the connection is open
        this.ensureOpen(handle);
        
        // Check the batch instance
        if(batch != null)
            
            // Add the statement to the batch
            batch.add(command, query, parameters);
    }
    
    @Override
    public void clearBatch() throws Exception
    {
        // Check the batch instance
        if(batch != null)
            
            // Clear the batch
            batch.clear();
    }
    
    /**
     * Returns an empty count array when there is no batch.
     */
    @Override
    public int[] executeBatch()
        throws Exception
    {
        // Ensure the connection is open
        this.ensureOpen(handle);

        // Check the batch instance
        if(batch != null)
            
            // Execute the batch
            return batch.execute();
        
        // Default update count
        return new int[0];
    }
    
    /**
     * With no batch, the status is 0 for any position and the error is null.
     */
    @Override
    public int getBatchStatus(int position)
    {
        // Check the batch instance
        if(this.batch != null)
            
            // The status of the statement at this position
            return batch.getStatus(position);
            
        return 0;
    }
    
    @Override
    public Exception getBatchError(int position)
    {
        // Check the batch instance
        if(this.batch != null)
            
            // The error of the statement at this position
            return batch.getError(position);
            
        return null;
    }
    
    @Override
    public int getBatchCount()
    {
        // Check for batch instance
        if (batch != null) {

            // The number of batched statements
            return batch.size();
        }

        return 0;
    }
    
    // The rows that batches report on this connection
    public Results getResults()
    {
        return results;
    }

    // The native protocol version of the connection
    public int getProtocolVersion()
    {
        return handle.getProtocolVersion();
    }

    // Write a line to the connection's log, when it has one
    public void log(int level, LogCategory category, String message)
    {
        TraceLogger logger = connectionSource.getContext();
        if(logger != null)
            logger.log(level, category, message);
    }

    // The columns of a table
    public ColumnCollector getTableColumns(String catalog, String schema, String table)
        throws Exception
    {
        ColumnCollector columns = new ColumnCollector();
        columns.add(getColumns(catalog, schema, table, null));
        return columns;
    }

    // Replace the connection when it no longer responds
    private void refreshConnection()
        throws Exception
    {
        // Check for multiple hosts
        if(sharedPool.entries.size() > 1 && handle != null) {
        
            try {
            
                // List the user keyspaces so that
                // we can detect whether 
                // the connection is (still) active
                new KeyspaceLister(handle, connectionSource.getCatalog()).listKeyspaces();
            }
            catch(Exception e) {
             
                // Disconnect from the server
                handle.disconnect();
                
                // Unregister the unhealthy connection
                sharedPool.removeHost(HostAddress.
                    of(handle.getConfig().host, 
                     handle.getConfig().port));
                 
                // Get another new connection
                handle = sharedPool.acquire().connection;
            }
        }
    }
    
    // Open the connection
    private void openConnection() throws Exception{
    
        // Get the connection option
        this.lookup =
            DriverUtils.buildOptions(connectionSource);
            
        // Create the argument parser for the function definitions
        if(this.lookup.isEnabled())
            this.schema =
                new ArgumentParser(this.lookup.getDefinitions());
        
        // The batch parameters
        this.batch = new CassandraBatch(this.handle, this.connectionSource);
        
        // Prepared statements by command id
        this.insertTargets = new Hashtable<>();
    }
}
