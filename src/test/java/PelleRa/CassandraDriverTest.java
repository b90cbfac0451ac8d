package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import cdata.jdbc.cassandra.CassandraConnection;

/**
 * The driver's start, as a JDBC host reaches it through DriverManager.
 */
class CassandraDriverTest {
	private static final String URL = "jdbc:cassandra:Server=127.0.0.1;Port=" + System.getProperty("cassandra.port", "9042");

	private static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
		for (DriverPropertyInfo info : infos)
			if (info.name.equals(name))
				return info;
		throw new AssertionError("no property " + name);
	}

	private static DriverPropertyInfo[] propertyInfo(String url, Properties info) throws SQLException {
		return DriverManager.getDriver(url).getPropertyInfo(url, info);
	}

	@Test
	void driverIsFoundForBothPrefixesAndNoOther() throws SQLException {
		assertInstanceOf(CassandraDriver.class, DriverManager.getDriver(URL));
		assertInstanceOf(CassandraDriver.class, DriverManager.getDriver("jdbc:cdata:cassandra:Server=127.0.0.1"));
		assertInstanceOf(CassandraDriver.class, DriverManager.getDriver("JDBC:Cassandra:Server=127.0.0.1"));
		assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:postgresql://127.0.0.1/db"));
	}

	@Test
	void propertyInfoListsPublicPropertiesWithDefaultsAndUrlValuesWin() throws SQLException {
		Properties info = new Properties();
		info.setProperty("port", "1111");
		info.setProperty("timeout", "5");
		DriverPropertyInfo[] infos = propertyInfo("jdbc:cassandra:Server=db1;Port=9999", info);

		assertEquals(86, infos.length);
		DriverPropertyInfo scheme = find(infos, "AuthScheme");
		assertEquals("Basic", scheme.value);
		assertArrayEquals(new String[] {"Basic", "DSE", "Kerberos", "LDAP"}, scheme.choices);
		assertEquals("db1", find(infos, "Server").value);
		assertEquals("9999", find(infos, "Port").value);
		assertEquals("5", find(infos, "Timeout").value);
		assertEquals("60", find(propertyInfo(URL, null), "Timeout").value);
		assertTrue(find(infos, "User ").description.contains("user"));
	}

	@Test
	void connectionStringQuotesHoldSemicolons() throws SQLException {
		DriverPropertyInfo[] infos = propertyInfo("jdbc:cassandra:Server=db1;PseudoColumns='T=C;U=D';Database=\"k\"\"s\"", null);
		assertEquals("T=C;U=D", find(infos, "PseudoColumns").value);
		assertEquals("k\"s", find(infos, "Database").value);
		assertThrows(SQLException.class, () -> propertyInfo("jdbc:cassandra:Server=db1;PseudoColumns='T=C", null));
		assertThrows(SQLException.class, () -> propertyInfo("jdbc:cassandra:Server", null));
	}

	@Test
	void connectBuildsTheConnectionFromUrlAndProperties() throws SQLException {
		Connection conn = DriverManager.getConnection(URL, "cassandra", "cassandra");
		assertInstanceOf(CassandraConnection.class, conn);
		assertFalse(conn.isClosed());
		conn.close();
		assertTrue(conn.isClosed());

		// Settings are read from the URL and from the Properties: a bad number in either is refused.
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Verbosity=loud"));
		Properties info = new Properties();
		info.setProperty("Verbosity", "loud");
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, info));
	}

	@Test
	void unknownPropertyIsRefusedUnlessValidationIsOff() throws SQLException {
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Colour=red"));
		assertTrue(e.getMessage().contains("colour"));
		Properties info = new Properties();
		info.setProperty("Colour", "red");
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, info));
		DriverManager.getConnection(URL.replace("cassandra:", "cassandra:novalidation:") + ";Colour=red", "cassandra", "cassandra").close();
	}
}
