package PelleRa;

/**
 * A response as a ResponseMapper returns it.
 */
public interface MappedResponse {
}
