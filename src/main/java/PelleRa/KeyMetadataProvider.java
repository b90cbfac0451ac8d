package PelleRa;

/**
 * The tables and columns as the schema reader describes them, with their partition and clustering
 * keys: the metadata of every data model but Relational.
 */
class KeyMetadataProvider extends BaseMetadataProvider {

	/**
	 * All behaviour is inherited from BaseMetadataProvider over the given schema reader.
	 */
	public KeyMetadataProvider(AbstractSchemaReader source) {
		super(source);
	}
}
