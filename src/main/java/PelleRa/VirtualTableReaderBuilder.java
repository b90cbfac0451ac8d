package PelleRa;

/**
 * Makes the reader of a child table for a statement.
 */
class VirtualTableReaderBuilder {
	private final ConfigSource source;
	private final VirtualTable table;
	private ConnectionSettings settings;

	public VirtualTableReaderBuilder(ConfigSource source, VirtualTable table) {
		this.source = source;
		this.table = table;
	}

	public VirtualTableReaderBuilder withSettings(ConnectionSettings settings) {
		this.settings = settings;
		return this;
	}

	public VirtualTableReader build(SqlStatement query) {
		return new VirtualTableReader(source, table, settings, query);
	}
}
