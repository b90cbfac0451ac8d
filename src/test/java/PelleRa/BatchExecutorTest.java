package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * BatchExecutor runs INSERT, UPDATE and DELETE statements through the JDBC connection's
 * CassandraConnection2, with its null policies, a status row and an error each.
 */
class BatchExecutorTest {
	private static final String URL = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";

	private static void add(BatchExecutor batch, String sql, Object... values) throws Exception {
		ParsedQuery query = ExpressionParser.parseQuery(sql);
		ParameterList bindings = new ParameterList();
		for (Object v : values)
			bindings.add(new Parameter(v));
		batch.addBoundStatement(query.getStatement(), query, bindings);
	}

	@Test
	void runsStatementsWithNullPoliciesAndStatusRows() throws Exception {
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			s.execute("CREATE KEYSPACE IF NOT EXISTS lo_exec WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
			s.execute("DROP TABLE IF EXISTS lo_exec.runs");
			s.execute("CREATE TABLE lo_exec.runs (id int, seq int, name text, note text, PRIMARY KEY (id, seq))");
			s.execute("INSERT INTO lo_exec.runs (id, seq, name, note) VALUES (1, 9, 'gone', 'x')");
			Field f = c.getClass().getDeclaredField("connection");
			f.setAccessible(true);
			CassandraConnection2 connection = (CassandraConnection2) f.get(c);

			BatchExecutor batch = new BatchExecutor(connection);
			batch.setLimit(1, 1); // INSERT: null becomes ''
			add(batch, "INSERT INTO lo_exec.runs (id, seq, name, note) VALUES (1, ?, ?, NULL)", 1, null);
			add(batch, "INSERT INTO lo_exec.runs (id, seq, name, note) VALUES (1, ?, ?, 'n')", 2, "x");
			add(batch, "DELETE FROM lo_exec.runs WHERE id = 1 AND seq = 9");
			add(batch, "INSERT INTO lo_exec.nowhere (id) VALUES (1)");
			assertEquals(4, batch.size2());
			assertArrayEquals(new int[] { 1, 1, 1, 0 }, batch.executeBatch());
			assertTrue(batch.getError(3).getMessage().contains("nowhere"), batch.getError(3).getMessage());
			List<Vector> status = connection.getResults().getRows(Results.ROW);
			assertEquals(List.of("true", "1"), List.of(status.get(0).get(0), status.get(0).get(4)));
			assertEquals(List.of("false", "0"), List.of(status.get(3).get(0), status.get(3).get(4)));
			assertEquals(List.of(), batch.getReturnedRows());

			batch.clearBatch();
			batch.setLimit(1, 0);
			batch.setLimit(2, 2); // UPDATE: '' becomes null
			add(batch, "UPDATE lo_exec.runs SET note = '' WHERE id = 1 AND seq = 2");
			assertArrayEquals(new int[] { 1 }, batch.executeBatch());

			ResultSet rs = s.executeQuery("SELECT * FROM lo_exec.runs");
			StringBuilder rows = new StringBuilder();
			while (rs.next())
				rows.append(rs.getInt("seq") + " " + rs.getString("name") + " " + rs.getString("note") + ";");
			assertEquals("1  ;2 x null;", rows.toString());
			batch.finish();
			assertEquals(0, batch.size2());
			assertNull(batch.getError(5));
		}
	}
}
