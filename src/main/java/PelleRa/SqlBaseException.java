package PelleRa;

import java.sql.SQLException;

/**
 * An error that is handed to a JDBC caller as a SQLException with its SQLState, by default
 * "HY000" (general error).
 */
public abstract class SqlBaseException extends Exception {

	/**
	 * Subclasses may override this for a more specific SQLState; otherwise HY000.
	 */
	public String getSqlState() {
		return "HY000";
	}

	public abstract SQLException toSQLException();
}
