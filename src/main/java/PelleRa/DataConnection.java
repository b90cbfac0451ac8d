/*
 * Declares what the JDBC layer calls on a data source: transaction control, metadata lookups that
 * each return an array of descriptors, and commands that are prepared from a CommandInfo, run with
 * a ParameterList and closed.
 */
package PelleRa;

/**
 * A connection to a data source as the JDBC layer drives it: transactions, the schema's
 * metadata, and commands prepared and run.
 */
public interface DataConnection {
	boolean getAutoCommit() throws Exception;

	void setAutoCommit(boolean autoCommit) throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void beginTransaction() throws Exception;

	void setTransactionIsolation(int level) throws Exception;

	void clearWarnings() throws Exception;

	ServerInfo[] getServers() throws Exception;

	KeyspaceInfo[] getSchemas(String catalog) throws Exception;

	Catalog[] getTables(String catalog, String schema, String tablePattern, String[] tableTypes) throws Exception;

	Table[] getColumns(String catalog, String schema, String tablePattern, String columnPattern) throws Exception;

	TablePrivilege[] getTablePrivileges(String catalog, String schema, String table) throws Exception;

	RowIdentifier[] getBestRowIdentifier(String catalog, String schema, String table, int options) throws Exception;

	PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

	IndexInfo[] getForeignKeys(String catalog, String schema, String table) throws Exception;

	ColumnDescriptor[] getForeignKeyColumns(String catalog, String schema, String table) throws Exception;

	IndexInfo[] getIndexes(String catalog, String schema, String table) throws Exception;

	/**
	 * Connection.loadProcedureColumns reads a procedure's columns through this call. It keeps
	 * those whose table name equals the procedure's, ignoring case, and treats column types 1 and
	 * 2 as input parameters. Any failure is wrapped in a SchemaException.
	 */
	ColumnDescriptor[] getIndexColumns(String catalog, String schema, String table) throws Exception;

	Command prepareCommand(CommandInfo commandInfo) throws Exception;

	PrepareResult prepare(Command command) throws Exception;

	QueryResult execute(Command command, ParameterList parameters, int options) throws Exception;

	void testConnection() throws Exception;

	void open() throws Exception;

	void close() throws Exception;

	BatchSupport getBatchSupport() throws Exception;

	void closeCommand(Command command) throws Exception;
}
