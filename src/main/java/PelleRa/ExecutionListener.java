package PelleRa;

/**
 * A part that runs statements for the engine (a batch), named so that the engine can tell it.
 */
interface ExecutionListener {
}
