package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.cql.Row;

/**
 * The CQL that SelectRewriter writes runs on the real server (127.0.0.1:9042), sent through the
 * DataStax driver (a test dependency) because the driver's own client is not in the build yet.
 */
class SqlToCqlServerTest {
	static final String ID = SqlToCqlTest.ID;

	static List<Row> run(CqlSession session, String sql) throws Exception {
		return session.execute(SqlToCqlTest.cql(sql)).all();
	}

	@Test
	void rewrittenStatementsRunOnTheServer() throws Exception {
		try (CqlSession session = CqlSession.builder().addContactPoint(new InetSocketAddress("127.0.0.1", 9042))
				.withLocalDatacenter("datacenter1").withAuthCredentials("cassandra", "cassandra").build()) {
			session.execute("CREATE KEYSPACE IF NOT EXISTS i6_ks WITH replication = "
					+ "{'class': 'SimpleStrategy', 'replication_factor': 1}");
			run(session, "DROP TABLE IF EXISTS i6_ks.items");
			run(session, "CREATE TABLE i6_ks.items (name VARCHAR(50), id uuid, tags list<text>, ts TIMESTAMP, "
					+ "n INTEGER, PRIMARY KEY (id, ts))");
			run(session, "INSERT INTO i6_ks.items (id, ts, name, tags, n) VALUES ('" + ID
					+ "', '2024-01-02 03:04:05+0000', 'O''Brien', '[\"a\",\"b\"]', -5)");

			// "?" parameters: prepared as the connection prepares an INSERT, and bound into the text.
			String sql = "INSERT INTO i6_ks.items (id, ts, name, n) VALUES (?, '2024-01-03 00:00:00+0000', @name, ?)";
			String cql = SelectRewriter.toCql(SelectRewriter.rewriteSelect(
					ExpressionParser.parseQuery(sql).getStatement(), SqlToCqlTest.SCHEMA, null), new WriterSettings(false));
			session.execute(session.prepare(cql).bind(UUID.fromString(ID), "prepared", 7));
			ParameterList values = new ParameterList();
			values.add(new Parameter(null, UUID.fromString(ID)));
			values.add(new Parameter("name", "it's"));
			values.add(new Parameter(null, 8));
			session.execute(QueryHelper.bindParameters(sql.replace("01-03", "01-04"), values));

			run(session, "UPDATE i6_ks.items SET n = 3 WHERE id = '" + ID + "' AND ts = '2024-01-02T03:04:05Z'");
			List<Row> rows = run(session, "SELECT name, n AS num, tags FROM i6_ks.items i WHERE i.id = '" + ID
					+ "' AND ts > '2024-01-01 00:00:00' ORDER BY ts DESC LIMIT 3");
			assertEquals(Arrays.asList("it's", "prepared", "O'Brien"),
					Arrays.asList(rows.get(0).getString(0), rows.get(1).getString(0), rows.get(2).getString(0)));
			assertEquals(3, rows.get(2).getInt("num"));
			assertEquals(Arrays.asList("a", "b"), rows.get(2).getList("tags", String.class));

			SqlStatement select = ExpressionParser.parseQuery("SELECT JSON(name, n) FROM i6_ks.items WHERE id = '" + ID
					+ "' LIMIT 1").getStatement();
			String json = SelectRewriter.toJsonCql(SelectRewriter.rewriteSelect(select, SqlToCqlTest.SCHEMA, null),
					new WriterSettings(false));
			assertEquals("{\"name\": \"O'Brien\", \"n\": 3}", session.execute(json).one().getString(0));

			run(session, "DELETE FROM i6_ks.items WHERE id = '" + ID + "' AND ts = '2024-01-02 03:04:05'");
			assertEquals(2L, run(session, "SELECT count(*) FROM i6_ks.items WHERE id = '" + ID + "'").get(0).getLong(0));
			run(session, "DROP TABLE i6_ks.items");
		}
	}
}
