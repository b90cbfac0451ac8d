package PelleRa;

/**
 * A user-defined type of a keyspace: its name and its fields' names and CQL type texts.
 */
class TypeInfo {
	public String name;
	/**
	 * Read with the same index as fieldTypes.
	 */
	public Object[] fieldNames;
	public Object[] fieldTypes;
}
