package PelleRa;

/**
 * What a function sees of the statement it runs in: the session and the connection's settings.
 */
interface EvalContext {
	Object getSession();

	ConfigSource getSource();
}
