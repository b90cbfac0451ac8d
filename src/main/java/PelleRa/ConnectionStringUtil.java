package PelleRa;

import cdata.jdbc.cassandra.CassandraConnection;

import java.sql.SQLException;

/**
 * Helpers for turning a connection string into a connection.
 */
public class ConnectionStringUtil {

	/**
	 * The connection string without the blanks around it.
	 */
	public static String normalize(String connectionString) {
		// Null becomes the empty string, so callers need no null check.
		return connectionString == null ? "" : connectionString.trim();
	}

	/**
	 * The part of a new connection that takes the driver, the Properties and the URL.
	 */
	public static Object getInitializer(CassandraConnection connection) {
		return connection;
	}

	/**
	 * Reports any failure as an SQLException, keeping the cause and, for driver errors, the code.
	 */
	public static SQLException toSQLException(Exception e) {
		// An SQLException is returned as it is, not wrapped.
		if (e instanceof SQLException)
			return (SQLException) e;
		// Errors other than DriverException get code 0; the SQL state is left null.
		int code = e instanceof DriverException ? ((DriverException) e).getErrorCode() : 0;
		return new SQLException(e.getMessage(), null, code, e);
	}
}
