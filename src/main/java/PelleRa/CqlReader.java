package PelleRa;

/**
 * Reads the rows of one CQL query from its first page; with prefetch the next pages are fetched as
 * the rows run out.
 */
public class CqlReader extends PagedResult {

    public CqlReader(CqlConnection session, String query, boolean prefetch) throws Exception {
        // The query runs with no bound values; the last flag is passed as true.
        super(session, query, null, prefetch, true);
    }

    public boolean next() throws Exception {
        return hasMore();
    }

    public Object getObject(int columnIndex) throws Exception {
        return get(columnIndex);
    }

    public void close() throws Exception {
        advance();
    }
}
