package PelleRa;

/**
 * The schema cannot give what was asked of it.
 */
class SchemaException extends Exception {
	/**
	 * Keeps the cause, so the failure underneath stays reachable.
	 */
	SchemaException(String message, Throwable cause) {
		super(message, cause);
	}
}
