package PelleRa;

/**
 * A table of the keyspace itself, or a child table that the Relational data model makes from a
 * collection or tuple column.
 */
public enum TableKind {
	/**
	 * TableInfo.lookup builds Source directly when no column has the source property.
	 */
	Source, Tuple
}
