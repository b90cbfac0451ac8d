package PelleRa;

/**
 * What a schema object belongs to.
 */
interface Owner {
}
