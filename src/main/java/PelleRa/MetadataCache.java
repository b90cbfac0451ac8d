package PelleRa;

/**
 * The metadata (tables, indexes) a session keeps for reuse. Used only as a type.
 */
public interface MetadataCache {
}
