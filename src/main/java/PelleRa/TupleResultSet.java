package PelleRa;

/**
 * The rows of a child table made from a collection or tuple column.
 */
class TupleResultSet extends VirtualTableResultSet {
	public TupleResultSet(CqlConnection session, String query, ColumnMetadata[] layout, ColumnResolver resolver)
			throws Exception {
		// Adds nothing to VirtualTableResultSet beyond its type.
		super(session, query, layout, resolver);
	}
}
