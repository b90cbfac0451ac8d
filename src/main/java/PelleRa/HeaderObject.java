package PelleRa;

/**
 * The base of the JOSE header types.
 */
abstract class HeaderObject {
}
