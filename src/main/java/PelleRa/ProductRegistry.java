package PelleRa;

/**
 * The products whose connection properties the driver knows. URLs may start with a product prefix
 * other than the first one; "jdbc" is the driver's own.
 */
public class ProductRegistry {
	public static final String[] PREFIXES = {"jdbc"};

	/**
	 * Returns a new cursor over the product's property table, or null for an unknown product.
	 */
	public static PropertyDefinitions find(String product) {
		// Only "jdbc" is known, in any case; any other product returns null.
		if (!StringUtils.equalsIgnoreCase(product, PREFIXES[0]))
			return null;
		// A new cursor on each call, so every caller starts before the first row.
		return new PropertyDefinitions(CassandraConnectionProperties5.instance.getPropertyDefinitions());
	}
}
