/*
 * Integration test of batched prepared INSERTs through the JDBC driver against a Cassandra node on
 * the default port. The schema step makes the keyspace and a table with one column of each type
 * under test. The test batches rows covering quotes, a backslash, dates and times, a list and
 * all-null values, plus a statement that mixes bound and literal values, and reads each row back
 * with SELECT.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Batched INSERTs through DriverManager: CassandraBatch writes them with CqlInsertBuilder.
 */
class InsertBatchTest {
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";
	private static final String URL = BASE + ";Database=lo_batch";

	@BeforeAll
	static void schema() throws SQLException {
		// The keyspace is made by JdbcConnectionTest's helper; the table is dropped first so each
		// run starts empty.
		JdbcConnectionTest.keyspace("lo_batch");
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS typed");
			s.execute("CREATE TABLE typed (id int PRIMARY KEY, name text, small tinyint, u uuid, at timestamp, "
					+ "day date, clock time, flag boolean, tags list<text>)");
		}
	}

	@Test
	void batchesPreparedInsertsAsLiteralValues() throws SQLException {
		UUID u = UUID.randomUUID();
		Timestamp at = Timestamp.valueOf("2024-05-01 10:20:30.123");
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			PreparedStatement p = c.prepareStatement(
					"INSERT INTO typed (id, name, small, u, at, day, clock, flag, tags) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// Row 1 holds a quote and a backslash that must survive escaping, and the list is
			// passed as text; row 2 is all null apart from its key.
			Object[][] rows = { { 1, "it's a\\b", (byte) 7, u, at, Date.valueOf("2024-05-02"), Time.valueOf("10:11:12"), true,
					"['x', 'y']" }, { 2, null, null, null, null, null, null, null, null } };
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++)
					p.setObject(i + 1, row[i]);
				p.addBatch();
			}
			// Each batched row reports one update.
			assertArrayEquals(new int[] { 1, 1 }, p.executeBatch());
			// Fewer parameters than columns: the statement is bound and rewritten as a whole.
			PreparedStatement q = c.prepareStatement("INSERT INTO typed (id, name, flag) VALUES (3, ?, false)");
			q.setString(1, "three");
			q.addBatch();
			assertArrayEquals(new int[] { 1 }, q.executeBatch());

			ResultSet rs = s.executeQuery("SELECT * FROM typed WHERE id = 1");
			assertTrue(rs.next());
			assertEquals("it's a\\b", rs.getString("name"));
			assertEquals(7, rs.getInt("small"));
			assertEquals(u.toString(), rs.getString("u"));
			// Comparing milliseconds also checks the .123 fraction.
			assertEquals(at.getTime(), rs.getTimestamp("at").getTime());
			assertEquals("2024-05-02", rs.getString("day"));
			// Only the prefix is checked, since the time may come back with a fractional part.
			assertTrue(rs.getString("clock").startsWith("10:11:12"), rs.getString("clock"));
			assertTrue(rs.getBoolean("flag"));
			// The list reads back as JSON-like text with or without a space after the comma.
			assertTrue(rs.getString("tags").matches("\\[\"x\", ?\"y\"\\]"), rs.getString("tags"));
			rs = s.executeQuery("SELECT name, flag FROM typed WHERE id = 2");
			assertTrue(rs.next());
			// A null bound in the batch reads back as SQL NULL.
			assertNull(rs.getString("name"));
			rs = s.executeQuery("SELECT name, flag FROM typed WHERE id = 3");
			assertTrue(rs.next());
			assertEquals("three", rs.getString("name"));
		}
	}
}
