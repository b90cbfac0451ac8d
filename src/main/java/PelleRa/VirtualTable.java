package PelleRa;

/**
 * A child table of the Relational data model: the rows of a collection or tuple column of its
 * parent table, one row per element.
 */
class VirtualTable extends TableInfo {
	private final String keyspace;
	private final String name;

	public VirtualTable(String keyspace, String name) {
		super(TableKind.Tuple);
		this.keyspace = keyspace;
		this.name = name;
	}

	public String getKeyspace() {
		return keyspace;
	}

	public String getName() {
		return name;
	}
}
