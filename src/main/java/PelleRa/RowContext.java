package PelleRa;

/**
 * A result whose current row can be read.
 */
public interface RowContext {
}
