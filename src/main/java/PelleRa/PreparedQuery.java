package PelleRa;

/**
 * A statement the server has prepared: its id and the columns of its bound values.
 */
public class PreparedQuery {
    public final ColumnSpec[] columns;
    public final byte[] id;

    public PreparedQuery(ColumnSpec[] columns, byte[] id) {
        this.columns = columns;
        this.id = id;
    }
}
