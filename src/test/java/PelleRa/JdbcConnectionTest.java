/*
 * Runs each JDBC job against a live Cassandra server through DriverManager. A @BeforeAll step
 * makes the keyspace and an items table holding seven rows in partition 1. The tests then query,
 * write, batch, read metadata and collections, and pool connections against that data. Every
 * connection starts from the same URL, with extra settings such as PageSize, QueryPassthrough or
 * DataModel appended as ";Name=value" pairs that change how the driver runs a query. The tests
 * share the items table, so each one writes only to partitions other than 1 or to tables of its
 * own.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job of the JDBC connection through DriverManager against the server at 127.0.0.1:9042 (or the
 * port cassandra.port names).
 */
class JdbcConnectionTest {
	private static final String KS = "i8_jdbc";
	/**
	 * Read once when the class loads, so a run with -Dcassandra.port set reaches a server on
	 * another port.
	 */
	private static final String PORT = System.getProperty("cassandra.port", "9042");
	/**
	 * Has no Database setting, so it can connect before the keyspace exists, as keyspace() needs.
	 */
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=" + PORT + ";User=cassandra;Password=cassandra";
	private static final String URL = BASE + ";Database=" + KS;

	/**
	 * The extra text is appended directly, so it must start with ";". For example ";PageSize=2"
	 * gives "...;Database=i8_jdbc;PageSize=2", and "" keeps the defaults.
	 */
	private static Connection connect(String extra) throws SQLException {
		return DriverManager.getConnection(URL + extra);
	}

	/** Each row as the values of the named columns joined by commas; the result set is closed. */
	static List<String> column(ResultSet rs, String... names) throws SQLException {
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder b = new StringBuilder();
			// The comma goes before every value but the first, so the names seq and name on the
			// seed row 3 give "3,n3". A SQL NULL shows as the text null.
			for (String n : names)
				b.append(b.length() > 0 ? "," : "").append(rs.getString(n));
			values.add(b.toString());
		}
		// Closing here lets callers pass a fresh executeQuery or metadata result inline without
		// keeping a handle to close.
		rs.close();
		return values;
	}

	/** Makes the keyspace on the server unless it is there. */
	static void keyspace(String name) throws SQLException {
		// Uses BASE because the keyspace may not exist yet, and IF NOT EXISTS makes later runs do
		// nothing.
		try (Connection c = DriverManager.getConnection(BASE); Statement s = c.createStatement()) {
			s.execute("CREATE KEYSPACE IF NOT EXISTS " + name
					+ " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
		}
	}

	@BeforeAll
	static void schema() throws SQLException {
		keyspace(KS);
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			// Dropping and recreating the table means every run starts from exactly the seven seed
			// rows.
			s.execute("DROP TABLE IF EXISTS items");
			s.execute("CREATE TABLE items (id int, seq int, name text, score double, price decimal, at timestamp, "
					+ "PRIMARY KEY (id, seq))");
			// Row i gets seq i, name ni, score i.5, price 1i.25 and day 0i. For i = 3 that is
			// score 3.5, price 13.25 and 2024-05-03 10:00 UTC, which the prepared-statement test
			// reads back. The day is one digit after a 0, which holds while i stays at 9 or below.
			for (int i = 1; i <= 7; i++)
				s.executeUpdate("INSERT INTO items (id, seq, name, score, price, at) VALUES (1, " + i + ", 'n" + i
						+ "', " + i + ".5, 1" + i + ".25, '2024-05-0" + i + " 10:00:00+0000')");
		}
	}

	@Test
	void connectsAndRefusesBadLoginOrDeadServer() throws SQLException {
		Connection c = connect("");
		assertTrue(c.isValid(5));
		c.close();
		// After close the connection reports itself invalid and refuses to make statements.
		assertFalse(c.isValid(5));
		assertThrows(SQLException.class, c::createStatement);
		// A wrong password and, on the next line, port 1 must both fail at connect time rather
		// than later.
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL.replace("Password=cassandra", "Password=wrong")));
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL.replace("Port=" + PORT, "Port=1")));
	}

	@Test
	void selectsThroughStatementAndPreparedStatement() throws SQLException {
		// PageSize=2 makes results arrive two rows at a time, so reading 3 or 7 rows crosses page
		// boundaries.
		try (Connection c = connect(";PageSize=2"); Statement s = c.createStatement()) {
			assertEquals(List.of("n7", "n6", "n5"), column(s.executeQuery(
					"SELECT name FROM items WHERE id = 1 ORDER BY seq DESC LIMIT 3"), "name"));
			assertEquals(7, column(s.executeQuery("SELECT name FROM items WHERE id = 1"), "name").size());
			// setMaxRows caps the rows the driver hands back while the query text stays unchanged.
			// The cap keeps the first two in clustering order, n1 and n2.
			s.setMaxRows(2);
			assertEquals(List.of("n1", "n2"), column(s.executeQuery("SELECT name FROM items WHERE id = 1"), "name"));

			PreparedStatement p = c.prepareStatement("SELECT seq, name, score, price, at FROM items WHERE id = ? AND seq = ?");
			p.setInt(1, 1);
			p.setInt(2, 3);
			ResultSet rs = p.executeQuery();
			assertTrue(rs.next());
			assertEquals(3, rs.getInt("seq"));
			assertEquals("n3", rs.getString(2));
			// These values come from seed row 3: score 3.5, price 13.25 and the timestamp at 10:00
			// UTC.
			assertEquals(3.5, rs.getDouble(3));
			assertEquals(new BigDecimal("13.25"), rs.getBigDecimal(4));
			assertEquals(Timestamp.from(java.time.Instant.parse("2024-05-03T10:00:00Z")), rs.getTimestamp(5));
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(5, md.getColumnCount());
			// The CQL types int, text, double, decimal and timestamp map to these JDBC Types
			// codes.
			assertArrayEquals(new int[] { Types.INTEGER, Types.VARCHAR, Types.DOUBLE, Types.DECIMAL, Types.TIMESTAMP },
					new int[] { md.getColumnType(1), md.getColumnType(2), md.getColumnType(3), md.getColumnType(4),
							md.getColumnType(5) });
			assertEquals("name", md.getColumnName(2));
			assertFalse(rs.next());
		}
	}

	@Test
	void filtersOnOtherColumnsOnlyWithAllowFiltering() throws SQLException {
		String sql = "SELECT seq FROM items WHERE name = 'n4'";
		// Without QueryPassthrough the driver's engine filters the rows itself (QueryEngineServerTest).
		try (Connection c = connect(";QueryPassthrough=true"); Statement s = c.createStatement()) {
			// Passthrough sends the SQL unchanged, and the server refuses a filter on a non-key
			// column without ALLOW FILTERING.
			assertThrows(SQLException.class, () -> s.executeQuery(sql));
		}
		try (Connection c = connect(";AllowFiltering=true"); Statement s = c.createStatement()) {
			// With AllowFiltering the same query succeeds and finds seq 4, the row named n4.
			assertEquals(List.of("4"), column(s.executeQuery(sql), "seq"));
		}
		// The engine reads a text compared with a timestamp as a date and time, in UTC.
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			assertEquals(List.of("3"), column(s.executeQuery("SELECT seq FROM items WHERE at = '2024-05-03 10:00:00'"), "seq"));
		}
	}

	@Test
	void insertsUpdatesAndDeletesWithCounts() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			assertEquals(1, s.executeUpdate("INSERT INTO items (id, seq, name) VALUES (2, 1, 'literal')"));
			PreparedStatement p = c.prepareStatement("INSERT INTO items (id, seq, name, score) VALUES (?, ?, ?, ?)");
			p.setInt(1, 2);
			p.setInt(2, 2);
			p.setString(3, "bound");
			p.setDouble(4, 0.25);
			assertEquals(1, p.executeUpdate());
			assertEquals(1, s.executeUpdate("UPDATE items SET name = 'changed' WHERE id = 2 AND seq = 1"));
			// The names come back in clustering order, seq 1 then seq 2.
			assertEquals(List.of("changed", "bound"), column(s.executeQuery("SELECT name FROM items WHERE id = 2"), "name"));
			// Deleting the whole partition 2 removes both of its rows, so the count is 2.
			assertEquals(2, s.executeUpdate("DELETE FROM items WHERE id = 2"));
			assertEquals(List.of(), column(s.executeQuery("SELECT name FROM items WHERE id = 2"), "name"));
		}
	}

	@Test
	void bindsDatesTimesSmallNumbersAndBlobsAloneAndInBatches() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS ty");
			s.execute("CREATE TABLE ty (id int PRIMARY KEY, b blob, d date, t time, si smallint, ti tinyint)");
			PreparedStatement p = c.prepareStatement("INSERT INTO ty (id, b, d, t, si, ti) VALUES (?, ?, ?, ?, ?, ?)");
			for (int id = 1; id <= 2; id++) {
				p.setInt(1, id);
				p.setBytes(2, new byte[] { (byte) 0xca, (byte) 0xfe });
				p.setDate(3, java.sql.Date.valueOf("2025-05-06"));
				p.setTime(4, java.sql.Time.valueOf("10:11:12"));
				p.setShort(5, (short) -300);
				p.setByte(6, (byte) 7);
				// Row 1 runs at once and row 2 is only queued, so executeBatch reports a single
				// count.
				if (id == 1)
					assertEquals(1, p.executeUpdate());
				else
					p.addBatch();
			}
			assertArrayEquals(new int[] { 1 }, p.executeBatch());
			ResultSet rs = s.executeQuery("SELECT id, b, d, t, si, ti FROM ty");
			// Both rows hold the same values, so the loop does not check id and the server's row
			// order does not matter.
			for (int id = 1; id <= 2; id++) {
				assertTrue(rs.next());
				// As text the blob reads as 0x followed by upper-case hex digits, while getBytes
				// gives the raw bytes.
				assertEquals("0xCAFE", rs.getString(2));
				assertArrayEquals(new byte[] { (byte) 0xca, (byte) 0xfe }, rs.getBytes(2));
				assertEquals("2025-05-06", rs.getDate(3).toString());
				assertEquals("10:11:12", rs.getTime(4).toString());
				assertEquals(-300, rs.getShort(5));
				assertEquals(7, rs.getByte(6));
			}
		}
	}

	@Test
	void createsAndDropsTables() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS made");
			// DDL statements report a count of 0, so the table metadata is what confirms the table
			// appeared and, later, disappeared.
			assertEquals(0, s.executeUpdate("CREATE TABLE made (k int PRIMARY KEY, v text)"));
			assertEquals(List.of("made"), column(c.getMetaData().getTables(null, KS, "made", null), "TABLE_NAME"));
			assertEquals(0, s.executeUpdate("DROP TABLE made"));
			assertEquals(List.of(), column(c.getMetaData().getTables(null, KS, "made", null), "TABLE_NAME"));
		}
	}

	@Test
	void runsBatchesWithACountPerStatement() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			s.addBatch("INSERT INTO items (id, seq, name) VALUES (3, 1, 'b1')");
			// Row seq 2 does not exist yet, yet the UPDATE counts 1 and creates it, as "b2" in the
			// later list shows.
			s.addBatch("UPDATE items SET name = 'b2' WHERE id = 3 AND seq = 2");
			assertArrayEquals(new int[] { 1, 1 }, s.executeBatch());
			PreparedStatement p = c.prepareStatement("INSERT INTO items (id, seq, name) VALUES (3, ?, ?)");
			for (int i = 3; i <= 4; i++) {
				p.setInt(1, i);
				p.setString(2, "b" + i);
				p.addBatch();
			}
			assertArrayEquals(new int[] { 1, 1 }, p.executeBatch());
			assertEquals(List.of("b1", "b2", "b3", "b4"), column(s.executeQuery("SELECT name FROM items WHERE id = 3"), "name"));
			// A table that does not exist makes executeBatch throw BatchUpdateException.
			s.addBatch("INSERT INTO nowhere (id) VALUES (1)");
			assertThrows(BatchUpdateException.class, s::executeBatch);
		}
	}

	@Test
	void describesTheSchema() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			DatabaseMetaData md = c.getMetaData();
			// The driver reports one catalog, and the keyspaces are listed as schemas.
			assertEquals(List.of("Cassandra"), column(md.getCatalogs(), "TABLE_CAT"));
			assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains(KS));
			// "ite%" is a LIKE pattern, and the type filter restricts the listing to plain tables.
			assertEquals(List.of("items"), column(md.getTables(null, KS, "ite%", new String[] { "TABLE" }), "TABLE_NAME"));
			// The keyspace has no materialized view: the view listing runs and finds none.
			assertEquals(List.of(), column(md.getTables(null, KS, "%", new String[] { "VIEW" }), "TABLE_NAME"));
			// Key columns come first in key order, then the other columns in name order.
			assertEquals(List.of("id", "seq", "at", "name", "price", "score"),
					column(md.getColumns(null, KS, "items", null), "COLUMN_NAME"));
			assertEquals(List.of("name"), column(md.getColumns(null, KS, "items", "na%"), "COLUMN_NAME"));
			assertEquals(List.of("id", "seq"), column(md.getPrimaryKeys(null, KS, "items"), "COLUMN_NAME"));
			// Cassandra has no foreign keys: the JDBC columns and no row.
			ResultSet keys = md.getImportedKeys(null, KS, "items");
			// Column 8 of the JDBC imported-keys layout is FKCOLUMN_NAME, so the result keeps the
			// standard shape even with no rows.
			assertEquals("FKCOLUMN_NAME", keys.getMetaData().getColumnName(8));
			assertFalse(keys.next());
			assertEquals(List.of("TABLE", "VIEW"), column(md.getTableTypes(), "TABLE_TYPE"));
			assertTrue(column(md.getTypeInfo(), "TYPE_NAME").contains("timestamp"));
			// The keyspace has no user-defined function.
			assertEquals(List.of(), column(md.getProcedures(null, KS, "%"), "PROCEDURE_NAME"));
		}
	}

	@Test
	void passesCqlThroughAsItIs() throws SQLException {
		try (Connection c = connect(";QueryPassthrough=true"); Statement s = c.createStatement()) {
			// INSERT ... JSON and the IN list are CQL forms that reach the server only through
			// passthrough.
			s.execute("INSERT INTO items JSON '{\"id\": 4, \"seq\": 1, \"name\": \"json\"}'");
			assertEquals(List.of("json"), column(s.executeQuery("SELECT name FROM items WHERE id = 4 AND seq IN (1)"), "name"));
		}
	}

	@Test
	void readsCollections() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS bags");
			// The user-defined type must exist before a table can use frozen<addr>.
			s.execute("CREATE TYPE IF NOT EXISTS addr (street text, no int)");
			s.execute("CREATE TABLE bags (id int PRIMARY KEY, tags list<text>, props map<text, int>, home frozen<addr>)");
		}
		try (Connection c = connect(";QueryPassthrough=true"); Statement s = c.createStatement()) {
			// The collection and user-type literals are CQL syntax, so they are sent through
			// passthrough.
			s.execute("INSERT INTO bags (id, tags, props, home) VALUES (1, ['a', 'b'], {'x': 1}, {street: 'Main', no: 5})");
		}
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			// The JSON(...) result column is read under the name JSON.
			assertEquals(List.of("{\"id\": 1, \"tags\": [\"a\", \"b\"]}"), column(s.executeQuery("SELECT JSON(id, tags) FROM bags"), "JSON"));
			// A list column reads as JSON array text without spaces, unlike the server's JSON
			// output above.
			assertEquals(List.of("[\"a\",\"b\"]"), column(s.executeQuery("SELECT tags FROM bags"), "tags"));
		}
		// FlattenObjects gives user-type fields as columns such as "home.street". FlattenArrays=2
		// gives list elements as columns indexed from 0, so "tags.1" is the second element, b.
		try (Connection c = connect(";FlattenObjects=true;FlattenArrays=2"); Statement s = c.createStatement()) {
			assertEquals(List.of("Main"), column(s.executeQuery("SELECT \"home.street\", \"tags.1\" FROM bags"), "home.street"));
			assertEquals(List.of("b"), column(s.executeQuery("SELECT \"tags.1\" FROM bags"), "tags.1"));
			assertTrue(column(c.getMetaData().getColumns(null, KS, "bags", null), "COLUMN_NAME").contains("home.street"));
		}
		// The relational model exposes each collection as a child table such as "bags.tags", with
		// one row per element. P_id links a row to its parent's id, and maps become key and value
		// columns.
		try (Connection c = connect(";DataModel=Relational"); Statement s = c.createStatement()) {
			assertEquals(List.of("a", "b"), column(s.executeQuery("SELECT * FROM \"bags.tags\""), "tags"));
			assertEquals(List.of("1"), column(s.executeQuery("SELECT P_id, key, value FROM \"bags.props\""), "value"));
			// The engine filters a child table's rows; what it sends keeps the child table's name whole.
			assertEquals(List.of("x"), column(s.executeQuery("SELECT key FROM \"bags.props\" WHERE value > 0"), "key"));
		}
	}

	@Test
	void triesEachHostAndSharesThePoolByName() throws SQLException {
		String hosts = URL.replace("Server=127.0.0.1", "Server=127.0.0.2,127.0.0.1") + ";UseConnectionPooling=true";
		Connection a = DriverManager.getConnection(hosts), b = DriverManager.getConnection(hosts);
		assertTrue(a.isValid(5));
		// The one that closes first leaves the shared pool to the other; the last one closes it.
		a.close();
		// b still queries after a closes, so closing one connection does not shut the shared pool.
		assertEquals(List.of("7"), column(b.createStatement().executeQuery("SELECT COUNT(*) AS n FROM items"), "n"));
		b.close();
		// A new connection after both have closed opens the pool again.
		try (Connection c = DriverManager.getConnection(hosts)) {
			assertEquals(List.of("7"), column(c.createStatement().executeQuery("SELECT COUNT(*) AS n FROM items"), "n"));
		}
	}

	@Test
	void failedConnectLeavesPooledPropertiesAsTheyWere() throws Exception {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put("server", "127.0.0.1");
		props.put("useconnectionpooling", "true");
		// The first create registers the pooled properties under the name "pooled". The second
		// create, with an unusable verbosity, must fail.
		ConnectionManager.getInstance().create("JDBC Driver", "pooled", props, props);
		props.put("verbosity", "loud");
		assertThrows(DriverException.class, () -> ConnectionManager.getInstance().create("JDBC Driver", "pooled", props, props));
		// The stored properties must not hold the rejected verbosity after the failed create.
		assertNull(((ConfigSource) ConnectionManager.getInstance().find("pooled")).getProperty("verbosity"));
	}

	@Test
	void refusesUnknownTablesAndMissingParameters() throws SQLException {
		try (Connection c = connect(""); Statement s = c.createStatement()) {
			assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM nowhere"));
			PreparedStatement p = c.prepareStatement("SELECT name FROM items WHERE id = ? AND seq = ?");
			p.setInt(1, 1);
			// Only the first of the two parameters is bound, so executing must fail.
			assertThrows(SQLException.class, p::executeQuery);
		}
	}
}
