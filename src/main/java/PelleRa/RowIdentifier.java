package PelleRa;

/**
 * A column that identifies a row; Cassandra connections list none.
 */
public class RowIdentifier {
}
