package PelleRa;

/**
 * Told of what a statement writer emits.
 */
public interface WriterListener {
}
