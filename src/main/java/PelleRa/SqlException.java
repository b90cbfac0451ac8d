/*
 * Converts itself to a java.sql.SQLException, keeping its message, SQL state and cause.
 */
package PelleRa;

import java.sql.SQLException;

public class SqlException extends SqlBaseException {
	@Override
	public SQLException toSQLException() {
		return new SQLException(getMessage(), this.getSqlState(), getCause());
	}
}
