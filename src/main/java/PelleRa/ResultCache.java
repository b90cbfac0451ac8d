package PelleRa;

/**
 * The results a session keeps for reuse. Used only as a type.
 */
public interface ResultCache {
}
