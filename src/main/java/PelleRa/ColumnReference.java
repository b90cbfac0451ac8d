package PelleRa;

/**
 * A column a cell handler is asked about.
 */
public interface ColumnReference {
}
