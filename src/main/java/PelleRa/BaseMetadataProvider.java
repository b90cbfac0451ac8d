package PelleRa;

/**
 * Describes a keyspace's tables, columns and functions from a schema reader, for one data model.
 * Catalog, schema and settings are set before load.
 */
abstract class BaseMetadataProvider {
	protected AbstractSchemaReader source;
	protected String catalog;
	protected String schema;
	protected ConnectionSettings options;

	protected BaseMetadataProvider(AbstractSchemaReader source) {
		this.source = source;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setSettings(ConnectionSettings options) {
		this.options = options;
	}

	public abstract void load() throws Exception;

	public abstract Catalog[] getTables() throws Exception;

	public abstract Table[] getColumns(String table) throws Exception;

	public abstract IndexInfo[] getIndexes() throws Exception;

	public abstract ColumnDescriptor[] getIndexColumns(String function) throws Exception;
}
