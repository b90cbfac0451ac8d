package PelleRa;

/**
 * A statement the server has prepared: its id and the columns of its bound values.
 */
public class PreparedQuery {
    public final ColumnDefinition[] columns;
    /**
     * Stored as given, not copied, so changes to the array show here.
     */
    public final byte[] id;

    public PreparedQuery(ColumnDefinition[] columns, byte[] id) {
        this.columns = columns;
        this.id = id;
    }
}
