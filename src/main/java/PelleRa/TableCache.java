package PelleRa;

/**
 * Rows read one at a time: move to the next row, read its values, and let go of the rows.
 */
public interface TableCache {
    boolean hasMore() throws Exception;

    /**
     * The column index base is left to implementations.
     */
    Object get(int columnIndex) throws Exception;

    void advance() throws Exception;
}
