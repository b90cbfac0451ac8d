package PelleRa;

/**
 * The column of a JSON select: its rows are JSON text.
 */
class JsonColumnResolver extends ColumnResolver {
	public JsonColumnResolver(String catalog, String keyspace, ConnectionSettings settings, DataTypeRegistry dataTypes) {
		super(keyspace, settings, dataTypes);
	}
}
