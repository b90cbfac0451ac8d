package PelleRa;

/**
 * Describes a keyspace's tables, columns and functions from a schema reader, for one data model;
 * as it stands, the reader's own description. Catalog, schema and settings are set before load.
 */
class BaseMetadataProvider {
	protected AbstractSchemaReader source;
	protected String catalog;
	protected String schema;
	/**
	 * Catalog, schema and settings are only stored here; load and the getters below do not read
	 * them.
	 */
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

	/**
	 * Reads what the provider describes; the reader's own description needs nothing loaded.
	 */
	public void load() throws Exception {
	}

	public Catalog[] getTables() throws Exception {
		return source.getCatalogs();
	}

	/**
	 * Each getter passes straight through to the reader, so the reader's exceptions reach the
	 * caller unchanged.
	 */
	public Table[] getColumns(String table) throws Exception {
		return source.getColumns(table);
	}

	public IndexInfo[] getIndexes() throws Exception {
		return source.getFunctions();
	}

	public ColumnDescriptor[] getIndexColumns(String function) throws Exception {
		return source.getColumnDescriptors(function);
	}
}
