package PelleRa;

/**
 * Told of the rows a result reads.
 */
public interface RowListener {
}
