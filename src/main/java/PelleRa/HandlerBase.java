package PelleRa;

/**
 * The base of the message handlers that keep the default of ignoring everything.
 */
abstract class HandlerBase implements MessageHandler {
}
