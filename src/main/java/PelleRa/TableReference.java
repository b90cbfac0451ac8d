package PelleRa;

/**
 * A table in FROM, a join, INSERT, UPDATE, DELETE, CREATE or DROP: keyspace (schema), name and
 * alias, or a sub-select with an alias.
 */
public class TableReference implements TableRef {
	private final String keyspace;
	private final String name;
	private final String alias;
	private final SelectStatement select;

	/**
	 * select is set only through this package constructor. The public constructor and create leave
	 * it null, so getSelect is what tells a sub-select from a named table.
	 */
	TableReference(String keyspace, String name, String alias, SelectStatement select) {
		this.keyspace = keyspace;
		this.name = name;
		this.alias = alias;
		this.select = select;
	}

	public TableReference(String schema, String name) {
		this(schema, name, null, null);
	}

	public static TableReference create(String schema, String name, String alias) {
		return new TableReference(schema, name, alias, null);
	}

	/**
	 * A table named by keyspace and name needs no further lookup: it is its own resolved form.
	 */
	public TableReference resolve() {
		return this;
	}

	/**
	 * Always null: a table is placed by keyspace alone, which getSchema also returns.
	 */
	public String getCatalog() {
		return null;
	}

	public String getKeyspace() {
		return keyspace;
	}

	public String getSchema() {
		return keyspace;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public SelectStatement getSelect() {
		return select;
	}
}
