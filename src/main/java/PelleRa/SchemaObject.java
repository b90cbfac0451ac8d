package PelleRa;

/**
 * Represents an object within the Cassandra schema.
 */
public class SchemaObject extends SchemaBase {

	/**
	 * Symbolic key for the object.
	 */
	Key key;

	/**
	 * Name of the catalog.
	 */
	String catalog;

	/**
	 * Name of the schema.
	 */
	String schema;

	/**
	 * Kind of object.
	 */
	int kind;

	/**
	 * Name of the table.
	 */
	String tableName;

	/**
	 * Object comment; empty if none.
	 */
	String comment;

	/**
	 * Ordinal position.
	 */
	int position;

	/**
	 * An optional status message. Default is "Available.".
	 */
	String status;

	Owner owner;

	/**
	 * Every string field starts empty rather than null, and the key stays null until it is
	 * assigned.
	 */
	public SchemaObject(Owner owner) {
		this.key = null;
		this.catalog = "";
		this.schema = "";
		this.tableName = "";
		comment = "";
		this.kind = 0;
		status = "Available.";
		this.owner = owner;
	}

	public SchemaObject() {
		this(null);
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof SchemaObject) {
			// Equality goes by the key alone, and an instance can also equal a bare Key; a null
			// key throws NullPointerException here.
			return key.equals(((SchemaObject) object).key);
		}
		if (object instanceof Key) {
			return key.equals(object);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash comes from the key, matching equals; a null key hashes to zero.
		return java.util.Objects.hashCode(key);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
