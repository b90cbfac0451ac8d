package PelleRa;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A statement with "?" parameters. An INSERT is prepared on the server once and run with the
 * values; any other statement gets the values written into its text before it is parsed.
 */
public class CassandraPreparedStatement extends CassandraStatement implements PreparedStatement {
	private final String sql;
	private final ParameterList parameters = new ParameterList();
	private ParsedQuery query;
	private Command insert;

	public CassandraPreparedStatement(Connection connection, DataConnection dataConnection,
			ConnectionSettings settings, String sql) throws SQLException {
		super(connection, dataConnection, settings);
		this.sql = sql;
		try {
			this.query = parse(sql);
		} catch (Exception e) {
			throw toSQLException(e);
		}
	}

	private boolean prepares() {
		return !settings.queryPassthrough && query.getType() == CommandType.INSERT;
	}

	/**
	 * The statement with the values written in, parsed again as the connection rewrites what it
	 * runs, or the prepared INSERT.
	 */
	private Command bound() throws Exception {
		if (prepares()) {
			if (insert == null) {
				insert = command(query);
				dataConnection.prepare(insert);
			}
			return insert;
		}
		return command(parse(parameters.isEmpty() ? sql : QueryHelper.bindParameters(sql, parameters)));
	}

	@Override
	public boolean execute() throws SQLException {
		checkOpen();
		try {
			return run(bound(), parameters);
		} catch (Exception e) {
			throw toSQLException(e);
		}
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		if (!execute())
			throw new SQLException("The statement gave no rows.");
		return getResultSet();
	}

	@Override
	public int executeUpdate() throws SQLException {
		if (execute())
			throw new SQLException("The statement gave rows, not an update count.");
		return getUpdateCount();
	}

	@Override
	public void addBatch() throws SQLException {
		checkOpen();
		try {
			ParameterList values = new ParameterList();
			values.addAll(parameters);
			ParsedQuery statement = parse(sql);
			batch().addBatch(command(statement), statement, values);
		} catch (Exception e) {
			throw toSQLException(e);
		}
	}

	@Override
	public void setObject(int index, Object value) throws SQLException {
		checkOpen();
		if (index < 1)
			throw new SQLException("Parameter index " + index + " is out of range.");
		while (parameters.size() < index)
			parameters.add(new Parameter(null));
		parameters.set(index - 1, new Parameter(value));
	}

	@Override
	public void clearParameters() {
		parameters.clear();
	}

	@Override
	public void setNull(int index, int sqlType) throws SQLException {
		setObject(index, null);
	}

	@Override
	public void setObject(int index, Object value, int sqlType) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setString(int index, String value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setInt(int index, int value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setLong(int index, long value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setShort(int index, short value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setByte(int index, byte value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setBoolean(int index, boolean value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setDouble(int index, double value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setFloat(int index, float value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setBigDecimal(int index, BigDecimal value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setBytes(int index, byte[] value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setDate(int index, Date value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setTime(int index, Time value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public void setTimestamp(int index, Timestamp value) throws SQLException {
		setObject(index, value);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return null;
	}
	// The rest of the interface: not supported.
	@Override public void setAsciiStream(int a0, InputStream a1, int a2) throws SQLException { throw CassandraStatement.unsupported("setAsciiStream"); }
	@Override public void setUnicodeStream(int a0, InputStream a1, int a2) throws SQLException { throw CassandraStatement.unsupported("setUnicodeStream"); }
	@Override public void setBinaryStream(int a0, InputStream a1, int a2) throws SQLException { throw CassandraStatement.unsupported("setBinaryStream"); }
	@Override public void setCharacterStream(int a0, Reader a1, int a2) throws SQLException { throw CassandraStatement.unsupported("setCharacterStream"); }
	@Override public void setRef(int a0, Ref a1) throws SQLException { throw CassandraStatement.unsupported("setRef"); }
	@Override public void setBlob(int a0, Blob a1) throws SQLException { throw CassandraStatement.unsupported("setBlob"); }
	@Override public void setClob(int a0, Clob a1) throws SQLException { throw CassandraStatement.unsupported("setClob"); }
	@Override public void setArray(int a0, Array a1) throws SQLException { throw CassandraStatement.unsupported("setArray"); }
	@Override public void setDate(int a0, Date a1, Calendar a2) throws SQLException { throw CassandraStatement.unsupported("setDate"); }
	@Override public void setTime(int a0, Time a1, Calendar a2) throws SQLException { throw CassandraStatement.unsupported("setTime"); }
	@Override public void setTimestamp(int a0, Timestamp a1, Calendar a2) throws SQLException { throw CassandraStatement.unsupported("setTimestamp"); }
	@Override public void setNull(int a0, int a1, String a2) throws SQLException { throw CassandraStatement.unsupported("setNull"); }
	@Override public void setURL(int a0, URL a1) throws SQLException { throw CassandraStatement.unsupported("setURL"); }
	@Override public ParameterMetaData getParameterMetaData() throws SQLException { throw CassandraStatement.unsupported("getParameterMetaData"); }
	@Override public void setRowId(int a0, RowId a1) throws SQLException { throw CassandraStatement.unsupported("setRowId"); }
	@Override public void setNString(int a0, String a1) throws SQLException { throw CassandraStatement.unsupported("setNString"); }
	@Override public void setNCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setNCharacterStream"); }
	@Override public void setNClob(int a0, NClob a1) throws SQLException { throw CassandraStatement.unsupported("setNClob"); }
	@Override public void setClob(int a0, Reader a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setClob"); }
	@Override public void setBlob(int a0, InputStream a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setBlob"); }
	@Override public void setNClob(int a0, Reader a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setNClob"); }
	@Override public void setSQLXML(int a0, SQLXML a1) throws SQLException { throw CassandraStatement.unsupported("setSQLXML"); }
	@Override public void setObject(int a0, Object a1, int a2, int a3) throws SQLException { throw CassandraStatement.unsupported("setObject"); }
	@Override public void setAsciiStream(int a0, InputStream a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setAsciiStream"); }
	@Override public void setBinaryStream(int a0, InputStream a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setBinaryStream"); }
	@Override public void setCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw CassandraStatement.unsupported("setCharacterStream"); }
	@Override public void setAsciiStream(int a0, InputStream a1) throws SQLException { throw CassandraStatement.unsupported("setAsciiStream"); }
	@Override public void setBinaryStream(int a0, InputStream a1) throws SQLException { throw CassandraStatement.unsupported("setBinaryStream"); }
	@Override public void setCharacterStream(int a0, Reader a1) throws SQLException { throw CassandraStatement.unsupported("setCharacterStream"); }
	@Override public void setNCharacterStream(int a0, Reader a1) throws SQLException { throw CassandraStatement.unsupported("setNCharacterStream"); }
	@Override public void setClob(int a0, Reader a1) throws SQLException { throw CassandraStatement.unsupported("setClob"); }
	@Override public void setBlob(int a0, InputStream a1) throws SQLException { throw CassandraStatement.unsupported("setBlob"); }
	@Override public void setNClob(int a0, Reader a1) throws SQLException { throw CassandraStatement.unsupported("setNClob"); }
}
