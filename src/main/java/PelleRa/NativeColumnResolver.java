package PelleRa;

/**
 * The columns of a result read in native mode, described from the server's result columns.
 */
class NativeColumnResolver extends ColumnResolver {
	public NativeColumnResolver(String catalog, String keyspace, ConnectionSettings settings, DataTypeRegistry dataTypes) {
		// Only the keyspace, settings and data types go to the base resolver.
		super(keyspace, settings, dataTypes);
	}
}
