package PelleRa;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * The base of the JDBC drivers: checks the property names given in a URL or in the connection's
 * Properties.
 */
public abstract class BaseDriver {

	protected BaseDriver() throws SQLException {
	}

	/**
	 * Refuses a property name that is not in the known set.
	 */
	protected void validateProperty(HashSet<String> known, String key) throws SQLException {
		// The match is exact and case-sensitive. 08001 is the SQLSTATE for a connection that could
		// not be established.
		if (!known.contains(key))
			throw new SQLException("The connection property '" + key + "' is not supported.", "08001");
	}
}
