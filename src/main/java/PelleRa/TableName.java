package PelleRa;

/**
 * A table or procedure named by catalog, schema and name, any of the first two missing.
 */
final class TableName {
	private final String catalog;
	private final String schema;
	private final String name;

	/**
	 * Private, so every instance comes through create().
	 */
	private TableName(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static TableName create(String catalog, String schema, String name) {
		return new TableName(catalog, schema, name);
	}

	/**
	 * The name as the schema stores it: unquoted names in lower case, quoted ones as written.
	 */
	public TableName normalize() {
		// Each part is normalized separately; the result is a new TableName and this one stays
		// unchanged.
		return new TableName(StringUtils.normalizeIdentifier(catalog), StringUtils.normalizeIdentifier(schema),
				StringUtils.normalizeIdentifier(name));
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

	/**
	 * schema.name, or the name alone when there is no schema.
	 */
	public String getQualifiedName() {
		// The catalog is never included; for example, schema ks and name users give ks.users.
		return schema == null ? name : schema + "." + name;
	}
}
