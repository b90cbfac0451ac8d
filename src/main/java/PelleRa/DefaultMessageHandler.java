/*
 * Implements MessageHandler without declaring any members of its own.
 */
package PelleRa;

class DefaultMessageHandler implements MessageHandler
{
}
