package PelleRa;

/**
 * The rows of a SELECT JSON: one text column, described as the select list's first column.
 */
class JsonResultReader extends QueryResultReader {
	private final ColumnMetadata[] metadata;

	public JsonResultReader(CqlConnection session, String query, ColumnMetadata[] metadata) throws Exception {
		super(session, query, false);
		this.metadata = metadata;
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() {
		return metadata;
	}
}
