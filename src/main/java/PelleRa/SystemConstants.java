package PelleRa;

/**
 * Another name for Constants.
 */
class SystemConstants extends Constants {
}
