/*
 * Runs one query through a CqlConnection and walks its rows page by page. The constructor fetches
 * the first page, resuming from a hex-encoded paging state when one is given. hasMore steps
 * through the current page and, with prefetch on, calls nextPage once that page is used up.
 * getValue and get read columns of the current row. advance closes the current result and any
 * stored pages, after which reset must re-run the query before rows can be read again.
 */
package PelleRa;

import java.util.Enumeration;
import java.util.HashMap;

public abstract class PagedResult implements TableCache {
	protected final CqlConnection session;
	private final String query;
	private final String encodedState;
	private final boolean prefetch;
	protected final boolean closed = false;
	private ResultMessage result;
	/**
	 * nextPage reuses an entry keyed by the hex paging state when one is present, and advance
	 * closes every entry.
	 */
	private HashMap<String, ResultMessage> pageCache = new HashMap<String, ResultMessage>();
	/**
	 * Built lazily from the columns of the page that is current at the first getValue call, and
	 * never rebuilt afterwards.
	 */
	private HashMap<String, Integer> columnIndexes;
	private static final byte[] NULL_VALUE = { -1, -1, -1, -1 };

	protected PagedResult(CqlConnection session, String query, String encodedState,
			boolean prefetch, boolean includeMetadata) throws Exception {
		this.session = session;
		this.query = query;
		this.encodedState = encodedState;
		this.prefetch = prefetch;
		fetchResult();
	}

	private void fetchResult() throws Exception {
		// A null or empty decoded state starts the query from the first page.
		byte[] pageState = ValueUtils.fromHex(this.encodedState);
		if ((pageState != null) && (pageState.length > 0)) {
			this.result = this.session.query(this.query, pageState,
					null);
		} else {
			this.result = this.session.query(this.query,
					null);
		}
	}

	private void buildColumnIndex() throws Exception {
		if (this.columnIndexes == null) {
			this.columnIndexes = new HashMap<>();

			ColumnDefinition[] columns = getColumns();
			if (columns != null)
				for (int n = 0; n < columns.length; n++)
					this.columnIndexes.put(columns[n].getName(), Integer.valueOf(n));
		}
	}

	@Override
	public boolean hasMore() throws Exception {
		boolean available = this.result.advanceRow();
		// Only with prefetch does running out of rows trigger a page fetch. A failed fetch throws;
		// when no further page exists, the second advanceRow runs on the same result.
		if ((this.prefetch) && (!(available))) {
			if (hasMorePages() && !nextPage()) {
				throw new Exception("Next page could not be fetched.");
			}
			available = this.result.advanceRow();
		}
		return available;
	}

	protected boolean nextPage() {
		if (hasMorePages()) {
			try {
				byte[] pageState = this.result.getPagingState();
				String cacheKey = StringUtils.toHex(pageState);

				if (this.pageCache.containsKey(cacheKey)) {
					this.result = this.pageCache.get(cacheKey);
					this.result.hasRowAt(-1);
				} else {
					this.session.log(2,
							Messages.formatMessage("Request Next Page, Page State {0}.",
									new Object[] { cacheKey }));

					// The current page is closed before the next one is queried and replaces it.
					this.result.close();
					this.result = this.session.query(this.query,
							pageState, null);

					this.session.log(
									2,
									Messages.formatMessage(
											"Response Page Row {0}, Page State {1}.",
											new Object[] {Integer.valueOf(this.result.getRowCount()),
													StringUtils.toHex(this.result.getPagingState()) }));
				}

				return true;
			} catch (Exception e) {
				// Errors are logged at level 0 and reported as false, which hasMore turns into an
				// exception.
				this.session.log(0,
						StringUtils.describeError(e));
				return false;
			}
		}
		return false;
	}

	/**
	 * Re-runs the query from the original encoded state, so reading restarts at that page; a
	 * failure is logged and returns false.
	 */
	public boolean reset() {
		try {
			fetchResult();

			return true;
		} catch (Exception e) {
			this.session.log(0, StringUtils.describeError(e));

			return false;
		}
	}

	public boolean seek(int rowIndex) {
		return this.result.hasRowAt(rowIndex);
	}

	@Override
	public void advance() throws Exception {
		if (this.result != null) {
			this.result.close();
			this.result = null;
		}

		Enumeration<String> keys = StringUtils.keysOf(this.pageCache);
		while (keys.hasMoreElements()) {
			String str = keys.nextElement();
			this.pageCache.get(str).close();
		}
		this.pageCache.clear();
	}

	public ColumnDefinition[] getColumns() throws Exception {
		return this.result.getColumns();
	}

	public Object getValue(String columnName) throws Exception {
		if (this.columnIndexes == null) {
			buildColumnIndex();
		}
		// An unknown column name gives null rather than an error.
		if (!(this.columnIndexes.containsKey(columnName))) {
			return null;
		}
		int columnIndex = this.columnIndexes.get(columnName)
				.intValue();

		return get(columnIndex);
	}

	@Override
	public Object get(int columnIndex) throws Exception {
		// Indexes outside 0 to the column count minus 1 give null.
		if ((columnIndex > -1) && (columnIndex < getColumns().length)) {
			return this.result.getRowValues()[columnIndex];
		}

		return null;
	}

	public int getRowCount() {
		return this.result.getRowCount();
	}

	public boolean hasMorePages() {
		return this.result.hasPagingState();
	}
}
