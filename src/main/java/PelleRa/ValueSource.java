package PelleRa;

/**
 * The options a select operation's results are built with.
 */
interface ValueSource {
}
