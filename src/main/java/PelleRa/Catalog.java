package PelleRa;

import java.util.List;

/**
 * A table or view as DatabaseMetaData.getTables describes it; the details are name, value pairs.
 */
public class Catalog {
	private final String catalog;
	private final String schema;
	private final String name;
	private final String type;
	private final String typeName;
	private final String remarks;
	private final boolean system;
	private final List details;

	public Catalog(String catalog, String schema, String name, String type, String typeName,
			String remarks, boolean system, List details) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
		this.typeName = typeName;
		this.remarks = remarks;
		this.system = system;
		this.details = details;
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

	public String getType() {
		return type;
	}

	public String getRemarks() {
		return remarks;
	}

	public List getDetails() {
		return details;
	}
}
