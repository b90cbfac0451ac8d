/*
 * Adds nothing of its own; all behavior is inherited from WriterBase.
 */
package PelleRa;

class DefaultWriter extends WriterBase
{
}
