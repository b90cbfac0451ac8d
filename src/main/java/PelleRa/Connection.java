package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * What a table function runs on: the data connection, its properties and settings, and the
 * procedures its schema lists (the user-defined functions, as DatabaseMetaData.getProcedures lists
 * them).
 */
class Connection {
	private final DataConnection data;
	private final ConfigSource source;

	Connection(DataConnection data, ConfigSource source) {
		this.data = data;
		this.source = source;
	}

	public DataConnection getDataConnection() {
		return data;
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		return StringUtils.parseBoolean(source.getProperty(name), defaultValue);
	}

	public Dialect getDialect() {
		return Dialect.instance();
	}

	public ConnectionSettings getSettings() {
		return source.getSettings();
	}

	/**
	 * Every column of the procedure: its parameters and its result; none when there is no such
	 * procedure. A procedure named without a keyspace is looked for in the connection's.
	 */
	public TableMetadata loadProcedureColumns(String catalog, String schema, String name) throws SchemaException {
		List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
		// Without a schema the connection's database is used; with no settings the schema stays
		// null.
		if (schema == null && getSettings() != null)
			schema = getSettings().database;
		try {
			// Only columns whose table name equals the procedure name, ignoring case, are kept.
			for (ColumnDescriptor column : data.getIndexColumns(catalog, schema, name))
				if (StringUtils.equalsIgnoreCase(column.getTableName(), name))
					columns.add(column);
		} catch (Exception e) {
			// Any failure is reported as a SchemaException that keeps the cause.
			throw new SchemaException("The columns of procedure " + name + " cannot be read: " + e.getMessage(), e);
		}
		return new TableMetadata(columns);
	}

	/**
	 * The procedure's input parameters (procedureColumnIn and procedureColumnInOut).
	 */
	public TableMetadata loadProcedureParameters(String catalog, String schema, String name) throws SchemaException {
		List<ColumnDescriptor> parameters = new ArrayList<ColumnDescriptor>();
		// Types 1 and 2 are JDBC's procedureColumnIn and procedureColumnInOut; outputs and results
		// are dropped.
		for (ColumnDescriptor column : loadProcedureColumns(catalog, schema, name).getColumns())
			if (column.getColumnType() == 1 || column.getColumnType() == 2)
				parameters.add(column);
		return new TableMetadata(parameters);
	}
}
