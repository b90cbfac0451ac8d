/*
 * JUnit tests that drive the Cassandra JDBC driver through DriverManager and compare query results
 * as lists of comma-joined strings. The schema method builds three tables once with fixture rows,
 * and every test reads that fixture. The fixture includes a null city, a customer with no orders,
 * an order pointing at a missing customer, an order with a null key and an empty table. The tests
 * cover joins, sub-selects and EXEC errors. The split-query test also parses a statement and
 * prints the SQL that each rewrite kind would send to the server.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Joins, sub-selects, split queries and EXEC through DriverManager against the server at
 * 127.0.0.1:9042.
 */
class JoinSubSelectServerTest {
	private static final String KS = "i10_engine";
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra";
	/**
	 * Appending the keyspace as Database lets every test name its tables without a keyspace
	 * prefix.
	 */
	private static final String URL = BASE + ";Database=" + KS;

	@BeforeAll
	static void schema() throws SQLException {
		// Runs before the connection opens, because URL names KS as its database.
		JdbcConnectionTest.keyspace(KS);
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			// Dropping first lets reruns start from the same three tables and rows.
			s.execute("DROP TABLE IF EXISTS cust");
			s.execute("DROP TABLE IF EXISTS orders");
			s.execute("DROP TABLE IF EXISTS empty");
			s.execute("CREATE TABLE cust (id int PRIMARY KEY, name text, city text)");
			s.execute("CREATE TABLE orders (oid int PRIMARY KEY, cid int, amount int)");
			s.execute("CREATE TABLE empty (id int PRIMARY KEY, v int)");
			// bob's null city and cy's lack of orders drive the sub-select and left-join cases
			// below.
			for (String r : new String[] { "1, 'ann', 'oslo'", "2, 'bob', null", "3, 'cy', 'rome'" })
				s.executeUpdate("INSERT INTO cust (id, name, city) VALUES (" + r + ")");
			// Order 13 points at customer 9, who does not exist, and order 14 has a null cid; both
			// fall out of inner joins and IN.
			for (String r : new String[] { "10, 1, 5", "11, 1, 7", "12, 2, 3", "13, 9, 4", "14, null, 1" })
				s.executeUpdate("INSERT INTO orders (oid, cid, amount) VALUES (" + r + ")");
		}
	}

	/**
	 * Materializes every row before try-with-resources closes the statement and result set, so the
	 * list outlives them.
	 */
	static List<String> rows(Connection c, String sql) throws SQLException {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rows(rs);
		}
	}

	/** Each row as its values joined by commas. */
	static List<String> rows(ResultSet rs) throws SQLException {
		List<String> out = new ArrayList<>();
		// getString returns null for SQL NULL, and append prints it as "null", which is why the
		// expected rows read like "cy,null".
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= n; i++)
				sb.append(i > 1 ? "," : "").append(rs.getString(i));
			out.add(sb.toString());
		}
		return out;
	}

	@Test
	void innerAndLeftJoin() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			// Only customers 1 and 2 have orders: 10 and 11 belong to ann and 12 to bob, while 13
			// and 14 match no customer.
			assertEquals(Arrays.asList("ann,10,5", "ann,11,7", "bob,12,3"), rows(c,
					"SELECT c.name, o.oid, o.amount FROM cust c INNER JOIN orders o ON c.id = o.cid ORDER BY o.oid"));
			// cy has no order: a left join gives it nulls; an inner join drops it.
			assertEquals(Arrays.asList("ann,10", "ann,11", "bob,12", "cy,null"), rows(c,
					"SELECT c.name, o.oid FROM cust c LEFT JOIN orders o ON c.id = o.cid ORDER BY c.name, o.oid"));
			// A null key matches nothing, not even another null.
			assertEquals(Arrays.asList("14,null"), rows(c,
					"SELECT o.oid, c.name FROM orders o LEFT JOIN cust c ON o.cid = c.id WHERE o.amount < 2"));
			assertEquals(0, rows(c, "SELECT c.name FROM cust c JOIN orders o ON c.id = o.cid WHERE o.amount > 100").size());
			// An empty joined table: a left join keeps every left row, with nulls.
			assertEquals(Arrays.asList("ann,null", "bob,null", "cy,null"), rows(c,
					"SELECT c.name, e.v FROM cust c LEFT JOIN empty e ON c.id = e.id ORDER BY c.name"));
			assertEquals(0, rows(c, "SELECT c.name FROM cust c JOIN empty e ON c.id = e.id").size());
			// The engine computes no HAVING: a join is refused, not left unfiltered.
			SQLException e = assertThrows(SQLException.class, () -> rows(c,
					"SELECT c.name, COUNT(*) FROM cust c JOIN orders o ON c.id = o.cid GROUP BY c.name HAVING COUNT(*) > 1"));
			assertTrue(e.getMessage().contains("HAVING"), e.getMessage());
		}
	}

	@Test
	void subSelects() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			// The sub-select yields ids 1 and 3 (city not null) plus 2 (bob), so orders 10, 11 and
			// 12 match; 13 (cid 9) and 14 (null cid) do not.
			assertEquals(Arrays.asList("10", "11", "12"), rows(c,
					"SELECT oid FROM orders WHERE cid IN (SELECT id FROM cust WHERE city IS NOT NULL OR name = 'bob') ORDER BY oid"));
			// Only order 13 passes NOT IN, since its cid 9 is absent; order 14 is added through
			// the IS NULL branch.
			assertEquals(Arrays.asList("13", "14"), rows(c,
					"SELECT oid FROM orders WHERE NOT cid IN (SELECT id FROM cust) OR cid IS NULL ORDER BY oid"));
			// An empty sub-select: IN matches nothing.
			assertEquals(0, rows(c, "SELECT oid FROM orders WHERE cid IN (SELECT id FROM empty)").size());
			// The uncorrelated scalar sub-select counts all three customers and repeats that count
			// on each of the two rows with id below 3.
			assertEquals(Arrays.asList("ann,3", "bob,3"), rows(c,
					"SELECT name, (SELECT COUNT(*) FROM cust) AS n FROM cust WHERE id < 3 ORDER BY name"));
			// A scalar sub-select over an empty table yields null rather than an error.
			assertEquals(Arrays.asList("ann,null"), rows(c,
					"SELECT name, (SELECT v FROM empty) FROM cust WHERE id = 1"));
			SQLException e = assertThrows(SQLException.class,
					() -> rows(c, "SELECT oid FROM orders WHERE cid IN (SELECT id, name FROM cust)"));
			assertTrue(e.getMessage().contains("one column, not 2"), e.getMessage());
		}
	}

	@Test
	void execOfAProcedureCassandraLacks() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			// Without the connection property, EXEC of the procedure is refused with the message
			// checked below.
			SQLException e = assertThrows(SQLException.class, () -> rows(c, "EXEC twice 3"));
			assertTrue(e.getMessage().contains("The procedure 'twice' is dynamic"), e.getMessage());
		}
		// Allowed to run without result metadata, the call checks its arguments against the
		// procedure's parameters: it has none.
		try (Connection c = DriverManager.getConnection(URL + ";EnableExecSpSchemaOnlyQuery=true")) {
			// With the property set, the failure comes from the argument count instead.
			SQLException e = assertThrows(SQLException.class, () -> rows(c, "EXEC twice 3"));
			assertTrue(e.getMessage().contains("function 'twice' should have no more than 1 parameters"), e.getMessage());
		}
	}

	@Test
	void splitQuery() throws Exception {
		try (Connection c = DriverManager.getConnection(URL)) {
			// The key filter runs on Cassandra; POWER and the ORDER BY on it are computed.
			assertEquals(Arrays.asList("11,49", "10,25", "12,9"), rows(c,
					"SELECT oid, POWER(amount, 2) p FROM orders WHERE oid IN (10, 11, 12) ORDER BY p DESC"));
			// A filter on a column that is no key is computed too.
			assertEquals(Arrays.asList("11,8", "10,6"), rows(c,
					"SELECT oid, amount + 1 FROM orders WHERE amount > 4 ORDER BY oid DESC"));
		}
		SelectStatement select = (SelectStatement) ExpressionParser.parseQuery(
				"SELECT k, POWER(v, 2) FROM ks.t WHERE k = 1 AND v > 2 ORDER BY c, v").getStatement();
		// With Kind.Where and no ORDER BY run on the server, only the FROM clause is sent and the
		// rest is computed.
		assertEquals("SELECT * FROM ks.t", split(select, RewriteSession.Kind.Where, false));
		assertEquals("SELECT * FROM ks.t WHERE k = 1 AND v > 2", split(select, RewriteSession.Kind.OrderBy, true));
		// SelectListItem keeps the first ORDER BY key c, because firstOrderRuns is true, but drops
		// v.
		assertEquals("SELECT * FROM ks.t WHERE k = 1 AND v > 2 ORDER BY c ASC",
				split(select, RewriteSession.Kind.SelectListItem, true));
		// Full sends the whole statement and writes each sort direction explicitly as ASC.
		assertEquals("SELECT k, POWER(v, 2) FROM ks.t WHERE k = 1 AND v > 2 ORDER BY c ASC, v ASC",
				split(select, RewriteSession.Kind.Full, true));
	}

	/**
	 * Builds a rewriter for the given session, rewrites the parsed select and formats the result
	 * back into SQL text for comparison.
	 */
	private static String split(SelectStatement select, RewriteSession.Kind kind, boolean firstOrderRuns)
			throws Exception {
		SelectStatement sent = StatementRewriter.create(new RewriteSession(select, kind, firstOrderRuns))
				.rewrite(new SqlRequest("test"));
		return new BaseSqlWriter(new WriterSettings(false)).formatSelect(sent, false);
	}
}
