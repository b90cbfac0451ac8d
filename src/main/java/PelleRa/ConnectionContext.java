package PelleRa;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What a connection hands to the streams it opens: here the logger they report swallowed errors to.
 */
class ConnectionContext {
	final ErrorLog logger;

	ConnectionContext(String loggerName) {
		this.logger = new ErrorLog(Logger.getLogger(loggerName));
	}

	static final class ErrorLog {
		private final Logger target;

		ErrorLog(Logger target) {
			this.target = target;
		}

		void error(String message, Throwable cause) {
			target.log(Level.SEVERE, message, cause);
		}
	}
}
