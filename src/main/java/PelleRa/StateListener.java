package PelleRa;

/**
 * Told of a state handler's changes.
 */
public interface StateListener {
}
