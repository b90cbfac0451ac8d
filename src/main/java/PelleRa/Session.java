package PelleRa;

/**
 * The session a select operation runs for.
 */
interface Session {
}
