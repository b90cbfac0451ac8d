package PelleRa;

import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;

class ScratchI9bTest {
	static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";
	@Test
	void run() throws Exception {
		try (java.sql.Connection c = DriverManager.getConnection(BASE); java.sql.Statement s = c.createStatement()) {
			s.execute("CREATE KEYSPACE IF NOT EXISTS i9b_scratch WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
		}
		try (java.sql.Connection c = DriverManager.getConnection(BASE + ";Database=i9b_scratch;AggregationsSupported=false"); java.sql.Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS t");
			s.execute("CREATE TABLE t (k int, c int, n int, PRIMARY KEY (k, c))");
			s.executeUpdate("INSERT INTO t (k, c, n) VALUES (1, 1, 5)");
			s.executeUpdate("INSERT INTO t (k, c, n) VALUES (1, 2, null)");
			s.executeUpdate("INSERT INTO t (k, c, n) VALUES (2, 1, 3)");
			s.executeUpdate("INSERT INTO t (k, c, n) VALUES (3, 1, 9)");
			for (String q : new String[] { "SELECT k, MAX(n) AS m FROM t GROUP BY k ORDER BY m",
					"SELECT k, ISNULL(MAX(n), 0) AS m FROM t GROUP BY k ORDER BY m",
					"SELECT k, POWER(MAX(n), 2) AS m FROM t GROUP BY k ORDER BY m DESC",
					"SELECT k, MAX(n) + 1 AS m FROM t GROUP BY k ORDER BY m" }) {
				try (ResultSet rs = s.executeQuery(q)) {
					StringBuilder sb = new StringBuilder(q + " => ");
					while (rs.next()) sb.append(rs.getString(1)).append(",").append(rs.getString(2)).append(" ");
					System.out.println(sb);
				} catch (Exception e) { System.out.println(q + " => " + e); }
			}
		}
	}
}
