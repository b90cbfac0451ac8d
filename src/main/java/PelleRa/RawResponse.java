package PelleRa;

/**
 * A response as it was received, before a ResponseMapper maps it.
 */
public interface RawResponse {
}
