package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ORDER BY a select-list alias of a function over an aggregate, through DriverManager against the
 * server at 127.0.0.1:9042.
 */
class AliasOrderServerTest {
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";

	@Test
	void ordersByTheAliasOfAFunctionOverAnAggregate() throws Exception {
		JdbcConnectionTest.keyspace("i9b_alias");
		try (Connection c = DriverManager.getConnection(BASE + ";Database=i9b_alias;AggregationsSupported=false");
				Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS t");
			s.execute("CREATE TABLE t (k int, c int, n int, PRIMARY KEY (k, c))");
			for (String r : new String[] { "1, 1, 5", "1, 2, null", "2, 1, 3", "3, 1, 9", "4, 1, null" })
				s.executeUpdate("INSERT INTO t (k, c, n) VALUES (" + r + ")");
			try (ResultSet rs = s.executeQuery("SELECT k, ISNULL(MAX(n), k) AS m, COUNT(*) FROM t GROUP BY k ORDER BY m")) {
				assertEquals("m", rs.getMetaData().getColumnLabel(2));
				assertEquals(List.of("2,3,1", "4,4,1", "1,5,2", "3,9,1"), JoinSubSelectServerTest.rows(rs));
			}
			// The statement's own tree stays: run again, it gives the same rows.
			PreparedStatement p = c.prepareStatement(
					"SELECT k, c, POWER(MAX(n), ?) AS m FROM t WHERE k > 0 GROUP BY k ORDER BY m DESC LIMIT 2");
			p.setInt(1, 2);
			for (int i = 0; i < 2; i++)
				try (ResultSet rs = p.executeQuery()) {
					assertEquals(List.of("3,1,81", "1,1,25"), JoinSubSelectServerTest.rows(rs));
				}
		}
	}
}
