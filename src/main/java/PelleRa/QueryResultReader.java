/*
 * Adapts a CqlReader's paged rows to the QueryResult cursor. The inherited reader does the
 * stepping, seeking and paging. This class keeps a current row number in step with it, resolves
 * column metadata lazily through the resolver, and converts each raw value with the formatter.
 */
package PelleRa;

/**
 * The rows of a query as a QueryResult: column metadata from the result's columns, values
 * converted to the JDBC type asked for, and the next page fetched when a page runs out.
 */
class QueryResultReader extends CqlReader implements QueryResult {
	private final ColumnResolver resolver;
	private final ValueFormatter formatter;
	private ColumnMetadata[] metadata;
	private boolean closed;
	/**
	 * -1 means before the first row; next adds one only when a row was found, so after three
	 * successful next calls it is 2.
	 */
	private int currentRow = -1;

	public QueryResultReader(CqlConnection session, String query, boolean prefetch) throws Exception {
		this(session, query, prefetch, null, null);
	}

	public QueryResultReader(CqlConnection session, String query, ResultOptions options) throws Exception {
		this(session, query, true, null, null);
	}

	public QueryResultReader(CqlConnection session, String query, ColumnResolver resolver,
			ValueFormatter formatter, ResultOptions options) throws Exception {
		this(session, query, true, resolver, formatter);
	}

	/**
	 * A null resolver or formatter is replaced by a default: a ColumnResolver built from the
	 * session's configured database and config, or a ValueConverter.
	 */
	private QueryResultReader(CqlConnection session, String query, boolean prefetch,
			ColumnResolver resolver, ValueFormatter formatter) throws Exception {
		super(session, query, prefetch);
		this.resolver = (resolver != null) ? resolver
				: new ColumnResolver(session.getConfig().database, session.getConfig(), new DefaultTypeMap(null));
		this.formatter = (formatter != null) ? formatter : new ValueConverter();
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean next() throws Exception {
		boolean found = super.next();
		if (found)
			currentRow++;
		return found;
	}

	@Override
	public boolean moveTo(int row) throws Exception {
		// Any row but -1 is sought directly and recorded only when found; -1 rewinds the reader
		// with reset and puts the cursor back before the first row.
		if (row != -1) {
			boolean found = seekRow(row);
			if (found)
				currentRow = row;
			return found;
		}
		currentRow = -1;
		return reset();
	}

	@Override
	public ColumnMetadata[] getColumnMetadata() throws Exception {
		// Resolved on first use and kept, so later calls do not run the resolver again.
		if (metadata == null)
			metadata = resolver.resolveColumns(getColumns());
		return metadata;
	}

	@Override
	public Object getValue(int column, int sqlType) throws Exception {
		// Conversion starts from the raw value and its column's CQL type code, not from the
		// resolved metadata.
		return DriverUtils.convertValue(formatter, get(column), getColumns()[column].getTypeCode(), sqlType);
	}

	@Override
	public int getColumnCount() {
		// A failure reading the columns counts as zero columns, so readRows and getRows then build
		// empty rows.
		try {
			return getColumns().length;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public boolean seekRow(int row) {
		return seek(row);
	}

	@Override
	public int getCurrentRow() {
		return currentRow;
	}

	@Override
	public boolean fetchNextPage() {
		return nextPage();
	}

	@Override
	public void close() throws Exception {
		// closed is set only after the inherited close returns, so a close that throws leaves
		// isClosed false.
		super.close();
		closed = true;
	}
}
