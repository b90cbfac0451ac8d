/*
 * Adds nothing of its own; all behavior is inherited from CatalogBase.
 */
package PelleRa;

public class DefaultCatalog extends CatalogBase
{
}
