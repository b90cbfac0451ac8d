/*
 * Runs rewritten SQL on a live server in keyspace i6_ks. It creates the items table, inserts one
 * row from literals, one through a prepared statement and one by binding values into the text,
 * then updates, selects, converts to JSON, deletes and counts, checking each result. run converts
 * SQL with SqlToCqlTest.cql, so the schema and ID come from that class. The table is dropped
 * before and after, and the connection closes in finally.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The CQL that SelectRewriter writes runs on the real server through the driver's own CqlConnection.
 */
class SqlToCqlServerTest {
	static final String ID = SqlToCqlTest.ID;

	static ResultMessage run(CqlConnection conn, String sql) throws Exception {
		return conn.query(SqlToCqlTest.cql(sql), null, null);
	}

	@Test
	void rewrittenStatementsRunOnTheServer() throws Exception {
		CqlConnection conn = CqlConnectionTest.connect();
		try {
			// Sent as raw CQL, not through the rewriter; IF NOT EXISTS lets reruns pass.
			conn.query("CREATE KEYSPACE IF NOT EXISTS i6_ks WITH replication = "
					+ "{'class': 'SimpleStrategy', 'replication_factor': 1}", null, null);
			run(conn, "DROP TABLE IF EXISTS i6_ks.items");
			run(conn, "CREATE TABLE i6_ks.items (name VARCHAR(50), id uuid, tags list<text>, ts TIMESTAMP, "
					+ "n INTEGER, PRIMARY KEY (id, ts))");
			run(conn, "INSERT INTO i6_ks.items (id, ts, name, tags, n) VALUES ('" + ID
					+ "', '2024-01-02 03:04:05+0000', 'O''Brien', '[\"a\",\"b\"]', -5)");

			// "?" parameters: prepared as the connection prepares an INSERT, and bound into the text.
			String sql = "INSERT INTO i6_ks.items (id, ts, name, n) VALUES (?, '2024-01-03 00:00:00+0000', @name, ?)";
			// Prepared from the rewritten CQL, in which @name has become a positional ?. The three
			// values therefore bind in order: id, name, n.
			ResultMessage prepared = conn.prepare(SelectRewriter.toCql(SelectRewriter.rewriteSelect(
					ExpressionParser.parseQuery(sql).getStatement(), SqlToCqlTest.SCHEMA, null), new WriterSettings(false)));
			ParameterList values = new ParameterList();
			values.add(new Parameter(null, UUID.fromString(ID)));
			values.add(new Parameter("name", "prepared"));
			values.add(new Parameter(null, 7));
			conn.send(new PreparedQuery(prepared.getColumns(), prepared.getPreparedId()), values);
			// The values list is reused with a new name and n. The date changes to 01-04 so this
			// row gets its own ts and thus its own primary key.
			values.set(1, new Parameter("name", "it's")); values.set(2, new Parameter(null, 8));
			conn.query(QueryHelper.bindParameters(sql.replace("01-03", "01-04"), values), null, null);

			run(conn, "UPDATE i6_ks.items SET n = 3 WHERE id = '" + ID + "' AND ts = '2024-01-02T03:04:05Z'");
			// Rows now have ts on 01-02, 01-03 and 01-04. DESC puts the text-bound row first, the
			// prepared row second and the literal row last. Only the literal row set tags, so the
			// other two read null.
			ResultMessage result = run(conn, "SELECT name, n AS num, tags FROM i6_ks.items i WHERE i.id = '" + ID
					+ "' AND ts > '2024-01-01 00:00:00' ORDER BY ts DESC LIMIT 3");
			// The alias num, not n, names the second column.
			assertEquals("num", result.getColumns()[1].getName());
			List<Object[]> rows = CqlConnectionTest.rows(result);
			assertArrayEquals(new Object[] { "it's", 8, null }, rows.get(0));
			assertArrayEquals(new Object[] { "prepared", 7, null }, rows.get(1));
			assertArrayEquals(new Object[] { "O'Brien", 3, new Object[] { "a", "b" } }, rows.get(2));

			SqlStatement select = ExpressionParser.parseQuery("SELECT JSON(name, n) FROM i6_ks.items WHERE id = '" + ID
					+ "' LIMIT 1").getStatement();
			String json = SelectRewriter.toJsonCql(SelectRewriter.rewriteSelect(select, SqlToCqlTest.SCHEMA, null),
					new WriterSettings(false));
			assertEquals("{\"name\": \"O'Brien\", \"n\": 3}", CqlConnectionTest.rows(conn.query(json, null, null)).get(0)[0]);

			// Deletes the literal row, leaving two; count(*) comes back as a Long.
			run(conn, "DELETE FROM i6_ks.items WHERE id = '" + ID + "' AND ts = '2024-01-02 03:04:05'");
			assertEquals(2L, CqlConnectionTest.rows(run(conn, "SELECT count(*) FROM i6_ks.items WHERE id = '" + ID
					+ "'")).get(0)[0]);
			run(conn, "DROP TABLE i6_ks.items");
		} finally {
			conn.disconnect();
		}
	}
}
