package PelleRa;

/**
 * The rows of a query read in native mode, with the columns the server describes.
 */
class NativeResultReader extends QueryResultReader {
	public NativeResultReader(CqlConnection session, String query, String queryHint, ColumnResolver resolver)
			throws Exception {
		// The base reader is given null for both of its trailing arguments.
		super(session, query, resolver, null, null);
	}
}
