package PelleRa;

/**
 * The root a DatabaseTree hands out.
 */
interface TreeRoot {
}
