/*
 * Adds nothing of its own; all behavior is inherited from HandlerBase.
 */
package PelleRa;

class PassthroughHandler extends HandlerBase
{
}
