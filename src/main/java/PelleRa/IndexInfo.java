package PelleRa;

/**
 * A stored function (or procedure) of a keyspace.
 */
public class IndexInfo {
	private final String catalog;
	private final String schema;
	private final String name;
	private final String remarks;
	private final String type;
	private final String specificName;

	public IndexInfo(String catalog, String schema, String name, String remarks, String type,
			String specificName) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.remarks = remarks;
		this.type = type;
		this.specificName = specificName;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}
}
