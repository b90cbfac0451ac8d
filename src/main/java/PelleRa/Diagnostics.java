package PelleRa;

import java.util.logging.Logger;

/**
 * What the engine notes about how it runs a session's statements, written to the driver's logger.
 */
final class Diagnostics {
	private static final Logger LOG = Logger.getLogger("PelleRa");
	private final Object session;

	private Diagnostics(Object session) {
		this.session = session;
	}

	static Diagnostics forSession(Object session) {
		return new Diagnostics(session);
	}

	public void log(Message message, LogCategory category) {
		// The text is built even when FINE is off, and shows only when the logger is set to FINE
		// or lower.
		LOG.fine(category + " [" + session + "] " + message);
	}
}
