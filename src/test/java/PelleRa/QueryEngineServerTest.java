package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job of the client-side engine through DriverManager against the server at 127.0.0.1:9042.
 */
class QueryEngineServerTest {
	private static final String KS = "i9_engine";
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";
	private static final String URL = BASE + ";Database=" + KS;

	@BeforeAll
	static void schema() throws SQLException {
		try (Connection c = DriverManager.getConnection(BASE); Statement s = c.createStatement()) {
			s.execute("CREATE KEYSPACE IF NOT EXISTS " + KS
					+ " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
		}
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS t");
			s.execute("CREATE TABLE t (k int, c int, d int, name text, n int, PRIMARY KEY (k, c, d))");
			String[] rows = { "1, 1, 1, 'apple', 5", "1, 1, 2, 'Banana', null", "1, 2, 1, 'cherry', 7",
					"1, 2, 2, 'apricot', 5", "2, 1, 1, 'date', 3" };
			for (String r : rows)
				s.executeUpdate("INSERT INTO t (k, c, d, name, n) VALUES (" + r + ")");
		}
	}

	private static List<String> rows(Connection c, String sql) throws SQLException {
		List<String> out = new ArrayList<>();
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= n; i++)
					sb.append(i > 1 ? "," : "").append(rs.getString(i));
				out.add(sb.toString());
			}
		}
		return out;
	}

	@Test
	void smoke() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			System.out.println(rows(c, "SELECT name FROM t WHERE n > 4"));
			System.out.println(rows(c, "SELECT name, n + 1 AS m, ISNULL(n, 0) z, POWER(c, 2) p FROM t WHERE name LIKE 'ap%' OR n IS NULL ORDER BY m"));
			System.out.println(rows(c, "SELECT @@ROWCOUNT, SCOPE_IDENTITY()"));
			System.out.println(rows(c, "SELECT c, d, name FROM t WHERE k = 1 ORDER BY c, name"));
			System.out.println(rows(c, "SELECT k, COUNT(*), MIN(n), MAX(name), COUNT(DISTINCT n) FROM t GROUP BY k"));
		}
		try (Connection c = DriverManager.getConnection(URL + ";AggregationsSupported=false")) {
			System.out.println(rows(c, "SELECT COUNT(*), MIN(n), MAX(name) FROM t"));
		}
	}
}
