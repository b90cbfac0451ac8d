package PelleRa;

/**
 * Where a statement writer stands.
 */
public interface WriterState {
}
