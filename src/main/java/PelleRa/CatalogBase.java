package PelleRa;

/**
 * The base of a catalog of the driver's metadata.
 */
public abstract class CatalogBase {
}
