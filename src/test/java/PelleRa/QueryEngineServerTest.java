package PelleRa;

import static PelleRa.JoinSubSelectServerTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job of the client-side engine through DriverManager against the server at 127.0.0.1:9042.
 */
class QueryEngineServerTest {
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";
	private static final String URL = BASE + ";Database=i9_engine";

	@BeforeAll
	static void schema() throws SQLException {
		JdbcConnectionTest.keyspace("i9_engine");
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			// Dropping first makes each run start from these five rows.
			s.execute("DROP TABLE IF EXISTS t");
			s.execute("CREATE TABLE t (k int, c int, d int, name text, n int, PRIMARY KEY (k, c, d))");
			String[] rows = { "1, 1, 1, 'apple', 5", "1, 1, 2, 'Banana', null", "1, 2, 1, 'cherry', 7",
					"1, 2, 2, 'apricot', 5", "2, 1, 1, 'date', 3" };
			for (String r : rows)
				s.executeUpdate("INSERT INTO t (k, c, d, name, n) VALUES (" + r + ")");
		}
	}

	/**
	 * Sorts in natural String order, for queries without ORDER BY; uppercase sorts first, so
	 * Banana leads.
	 */
	private static List<String> sorted(List<String> rows) {
		rows.sort(null);
		return rows;
	}

	@Test
	void filtersWhatCassandraCannot() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			assertEquals(List.of("apple", "apricot", "cherry"), sorted(rows(c, "SELECT name FROM t WHERE n > 4")));
			assertEquals(List.of("apple", "apricot"), sorted(rows(c, "SELECT name FROM t WHERE name LIKE 'ap%'")));
			assertEquals(List.of("Banana"), rows(c, "SELECT name FROM t WHERE n IS NULL"));
			// NULL <> 5 is unknown, so Banana is left out as well.
			assertEquals(List.of("cherry", "date"), sorted(rows(c, "SELECT name FROM t WHERE n != 5")));
			assertEquals(List.of("Banana", "date"), sorted(rows(c, "SELECT name FROM t WHERE k = 2 OR n IS NULL")));
			assertEquals(List.of("apricot"), rows(c, "SELECT name FROM t WHERE k = 1 AND c = 2 AND n = 5"));
			// Banana has k = 1 and a null n, so the AND is unknown and NOT keeps it unknown. The
			// other k = 1 rows have n above 0, so only date remains.
			assertEquals(List.of("date"), rows(c, "SELECT name FROM t WHERE NOT (k = 1 AND n > 0)"));
		}
	}

	@Test
	void computesExpressionsAndFunctions() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			// Banana's m is null and sorts first, while apple and apricot tie at m = 6 and fall
			// back to name. POWER(c, 2) gives 1 for c = 1 and 4 for c = 2.
			assertEquals(List.of("Banana,null,0,1", "apple,6,5,1", "apricot,6,5,4"), rows(c,
					"SELECT name, n + 1 AS m, ISNULL(n, 0) z, POWER(c, 2) p FROM t WHERE k = 1 AND (name LIKE 'ap%'"
							+ " OR n IS NULL) ORDER BY m, name"));
			try (ResultSet rs = s.executeQuery("SELECT n * 2 AS twice FROM t WHERE k = 2")) {
				assertEquals("twice", rs.getMetaData().getColumnLabel(1));
				assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(1));
			}
			// For date, 3 squared minus 1 is 8.
			assertEquals(List.of("date"), rows(c, "SELECT name FROM t WHERE POWER(n, 2) - 1 = 8"));
			assertEquals(List.of("cherry"), rows(c, "SELECT name FROM t WHERE k = 1 AND (n + 1) = 8"));
			// A quotient with no exact decimal form is rounded.
			assertEquals(List.of("date,0.3333333333333333333333333333333333"), rows(c, "SELECT name, c / 3.0 FROM t WHERE k = 2"));
			// The server gets the WHERE's parameters, the engine the select list's.
			PreparedStatement p = c.prepareStatement("SELECT name, n - ? FROM t WHERE k = ? AND c = ?");
			p.setInt(1, 1);
			p.setInt(2, 1);
			p.setInt(3, 2);
			try (ResultSet rs = p.executeQuery()) {
				// k = 1 with c = 2 gives cherry (7 - 1 = 6) and apricot (5 - 1 = 4), in clustering
				// order of d.
				List<String> got = new ArrayList<>();
				while (rs.next())
					got.add(rs.getString(1) + "," + rs.getInt(2));
				assertEquals(List.of("cherry,6", "apricot,4"), got);
			}
			// @@ROWCOUNT is the row count of the last result: the two rows above.
			assertEquals(List.of("2,null"), rows(c, "SELECT @@ROWCOUNT, SCOPE_IDENTITY()"));
		}
	}

	@Test
	void ordersOnAnyColumnAndAlias() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			// Banana leads because uppercase sorts before lowercase.
			assertEquals(List.of("Banana", "apple", "apricot", "cherry", "date"),
					rows(c, "SELECT name FROM t ORDER BY name"));
			// Descending n puts the null last here, and the tie at 5 falls back to label.
			assertEquals(List.of("cherry,7", "apple,5", "apricot,5", "date,3", "Banana,null"),
					rows(c, "SELECT name AS label, n FROM t ORDER BY n DESC, label"));
			// The server sorts k = 1 by c; OrderByMerger orders each run of equal c by name.
			assertEquals(List.of("2,apricot", "2,cherry", "1,Banana", "1,apple"),
					rows(c, "SELECT c, name FROM t WHERE k = 1 ORDER BY c DESC, name"));
		}
	}

	@Test
	void aggregatesTheServerIsNotAsked() throws SQLException {
		// With AggregationsSupported=false the engine groups and counts by itself over pages of
		// two rows. For k = 1, the four rows give COUNT(n) 3, since Banana's n is null.
		try (Connection c = DriverManager.getConnection(URL + ";AggregationsSupported=false;PageSize=2")) {
			assertEquals(List.of("1,4,3,5,7,cherry", "2,1,1,3,3,date"),
					rows(c, "SELECT k, COUNT(*), COUNT(n), MIN(n), MAX(n), MAX(name) FROM t GROUP BY k"));
			assertEquals(List.of("5,3,date"), rows(c, "SELECT COUNT(*), MIN(n), MAX(name) FROM t"));
		}
		try (Connection c = DriverManager.getConnection(URL)) {
			// The distinct non-null values 5, 7 and 3 make a count of 3.
			assertEquals(List.of("3"), rows(c, "SELECT COUNT(DISTINCT n) FROM t"));
			// CQL takes DISTINCT on partition keys alone.
			assertEquals(List.of("5", "7", "3"), rows(c, "SELECT DISTINCT n FROM t WHERE n > 0"));
		}
	}
}
