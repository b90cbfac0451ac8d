/*
 * Checks the exact CQL text produced from SQL. cql parses the statement, rewrites it against
 * SCHEMA, a fixed column list for i6_ks.items, and builds the query string, with partitionMode
 * passed through to buildQuery. The cases cover literal conversion per column type, parameters,
 * DDL, rewriter rules that drop clauses the server cannot run, identifier quoting, parser error
 * positions, and the wider SQL grammar printed back by BaseSqlWriter. SqlToCqlServerTest reuses
 * ID, SCHEMA and cql to run the same rewrites on a server.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * SQL in, CQL out through the parser, SelectRewriter (CassandraQueryRewriter) and
 * CassandraSqlWriter, with the columns of one table given as the schema would give them.
 */
class SqlToCqlTest {
	static final String ID = "6ab09bec-e68e-48d9-a5f8-97e6fb4c9b47";

	/** The columns of i6_ks.items, typed as the schema reader reports them. */
	static final ConfigSource SCHEMA = new ConfigSource() {
		@Override
		public String getProperty(String name) {
			// No properties are configured, so every lookup gives null.
			return null;
		}

		@Override
		public ColumnMetadata[] getColumns(String catalog, String schema, String table) {
			// The same five columns are returned whatever catalog, schema or table is asked for.
			// The last argument matches the java.sql.Types values OTHER, TIMESTAMP, VARCHAR, ARRAY
			// and INTEGER.
			return new ColumnMetadata[] { new ColumnMetadata("id", ProtocolCodec.typeCodeToName(0x0C), 1111),
					new ColumnMetadata("ts", ProtocolCodec.typeCodeToName(0x0B), 93),
					new ColumnMetadata("name", ProtocolCodec.typeCodeToName(0x0D), 12),
					new ColumnMetadata("tags", ProtocolCodec.typeCodeToName(0x20), 2003),
					new ColumnMetadata("n", ProtocolCodec.typeCodeToName(0x09), 4) };
		}
	};

	static String cql(String sql, boolean partitionMode) throws Exception {
		SqlStatement s = ExpressionParser.parseQuery(sql).getStatement();
		return SelectRewriter.buildQuery(SelectRewriter.rewriteSelect(s, SCHEMA, null), sql,
				new WriterSettings(false), partitionMode);
	}

	static String cql(String sql) throws Exception {
		return cql(sql, false);
	}

	@Test
	void selectWithWhereOrderByAndLimit() throws Exception {
		// The alias i is dropped, the uuid loses its quotes, and the timestamp is reformatted with
		// milliseconds and +0000.
		assertEquals("SELECT name, n AS num FROM i6_ks.items WHERE id = " + ID
				+ " AND ts > '2024-01-02T03:04:05.000+0000' ORDER BY ts DESC LIMIT 2",
				cql("select i.name, n as num from i6_ks.items i where i.id = '" + ID
						+ "' and ts > '2024-01-02 03:04:05' order by ts desc limit 2"));
		// Partition mode adds ALLOW FILTERING.
		assertEquals("SELECT count(*) FROM i6_ks.items WHERE id IN (" + ID + ", " + ID + ") ALLOW FILTERING",
				cql("SELECT count(*) FROM i6_ks.items WHERE id IN ('" + ID + "', '" + ID + "')", true));
	}

	@Test
	void insertLiteralsOfSeveralTypes() throws Exception {
		// In an INSERT the timestamp text stays as written, the doubled quote stays escaped, and
		// the JSON text for the list column is wrapped in fromJson.
		assertEquals("INSERT INTO i6_ks.items (id, ts, name, tags, n) VALUES (" + ID
				+ ", '2024-01-02 03:04:05', 'O''Brien', fromJson('[\"a\",\"b\"]'), -5)",
				cql("INSERT INTO i6_ks.items (id, ts, name, tags, n) VALUES ('" + ID
						+ "', '2024-01-02 03:04:05', 'O''Brien', '[\"a\",\"b\"]', -5)"));
		// A uuid and a blob may also be written as CQL writes them (and as bound UUID and byte[]
		// parameters are).
		assertEquals("INSERT INTO i6_ks.items (id, n) VALUES (" + ID + ", 0xCAFE)",
				cql("INSERT INTO i6_ks.items (id, n) VALUES (" + ID + ", 0xCAFE)"));
	}

	@Test
	void insertWithParameters() throws Exception {
		String sql = "INSERT INTO i6_ks.items (id, ts, name, n) VALUES (?, '2024-01-01', @name, ?)";
		ParsedQuery q = ExpressionParser.parseQuery(sql);
		NodeList<ParameterNode> found = new NodeList<>();
		q.getStatement().accept(new ParameterCollector(found, new ParameterFilter()));
		// Two ? and one @name give three parameters, with @name in the middle.
		assertEquals(3, found.size());
		assertEquals("name", found.get(1).getName());
		// @name becomes a positional ?, so the CQL has three ? in a row.
		assertEquals("INSERT INTO i6_ks.items (id, ts, name, n) VALUES (?, '2024-01-01', ?, ?)", cql(sql));

		ParameterList values = new ParameterList();
		values.add(new Parameter(null, UUID.fromString(ID)));
		values.add(new Parameter("@name", "it's"));
		values.add(new Parameter(null, 7));
		// The UUID is written bare, the quote in it's is doubled, and 7 is written as is.
		assertEquals("INSERT INTO i6_ks.items (id, ts, name, n) VALUES (" + ID + ", '2024-01-01', 'it''s', 7)",
				QueryHelper.bindParameters(sql, values));
		values.remove(2);
		// Two values for three placeholders makes binding fail.
		assertThrows(DriverException.class, () -> QueryHelper.bindParameters(sql, values));
	}

	@Test
	void updateAndDelete() throws Exception {
		assertEquals("UPDATE i6_ks.items SET name = 'x', n = 3 WHERE id = " + ID
				+ " AND ts = '2024-01-02T03:04:05.000+0000'",
				cql("UPDATE i6_ks.items SET name = 'x', n = 3 WHERE id = '" + ID + "' AND ts = '2024-01-02T03:04:05Z'"));
		// The trailing semicolon is dropped.
		assertEquals("DELETE FROM i6_ks.items WHERE id = " + ID,
				cql("DELETE FROM i6_ks.items WHERE id = '" + ID + "';"));
	}

	@Test
	void createAndDropTable() throws Exception {
		// Key columns id and ts move to the front and the others keep their order. VARCHAR(50)
		// becomes text, INTEGER int, and both TIMESTAMP and DATETIME timestamp.
		assertEquals("CREATE TABLE IF NOT EXISTS i6_ks.items (id uuid, ts timestamp, name text, tags list<text>, "
				+ "n int, tu timeuuid, at timestamp, nums set<int>, PRIMARY KEY(id, ts))",
				cql("CREATE TABLE IF NOT EXISTS i6_ks.items (name VARCHAR(50), id uuid, tags list<text>, "
						+ "ts TIMESTAMP, n INTEGER, tu timeuuid, at DATETIME, nums set<int>, PRIMARY KEY (id, ts))"));
		assertEquals("DROP TABLE IF EXISTS i6_ks.items", cql("drop table if exists i6_ks.items"));
	}

	@Test
	void rewriterRules() throws Exception {
		// OR cannot run on the server: it leaves the CQL, the other side of AND stays.
		assertEquals("SELECT * FROM items WHERE n = 1",
				cql("SELECT * FROM items WHERE (name = 'a' OR name = 'b') AND n = 1"));
		// NOT over an OR cannot run either, so the whole condition goes and no WHERE remains.
		assertEquals("SELECT * FROM items", cql("SELECT * FROM items WHERE NOT (n = 1 OR n = 2)"));
		SqlStatement json = ExpressionParser.parseQuery("SELECT JSON(name, n) FROM items WHERE n = 1").getStatement();
		assertTrue(SelectRewriter.isJsonSelect(json.getColumns()));
		// JSON(...) turns into SELECT JSON followed by the plain column list.
		assertEquals("SELECT JSON name, n FROM items WHERE n = 1", SelectRewriter.toJsonCql(json, new WriterSettings(false)));
		// A constant column becomes uuid() under its alias.
		assertEquals("SELECT uuid() AS k, name FROM items", cql("SELECT 'x' AS k, name FROM items"));
		// Column names that match the function format are renamed to their first argument.
		ArgumentParser mapper = new ArgumentParser(new ArgumentFormat() {
			public boolean matches(String name) {
				return name.startsWith("f_");
			}

			public String getDelimiter() {
				return "_";
			}

			public boolean isRaw() {
				return false;
			}
		});
		SqlStatement s = ExpressionParser.parseQuery("SELECT f_name, n FROM items").getStatement();
		assertEquals("SELECT f, n FROM items", SelectRewriter.toCql(SelectRewriter.rewriteSelect(s, SCHEMA, mapper),
				new WriterSettings(false)));
		// With true, every identifier is double-quoted, brackets become quotes, an embedded quote
		// is doubled, and the bare alias gains AS.
		assertEquals("SELECT \"Mixed\"\"Q\" AS \"a\" FROM \"ks\".\"T\" WHERE \"Mixed\"\"Q\" = 1", SelectRewriter.toCql(
				ExpressionParser.parseQuery("SELECT [Mixed\"Q] a FROM ks.\"T\" WHERE \"Mixed\"\"Q\" = 1").getStatement(),
				new WriterSettings(true)));
	}

	@Test
	void syntaxErrorsSayWhere() {
		DriverException e = assertThrows(DriverException.class,
				() -> ExpressionParser.parseQuery("SELECT name FROM items WHERE"));
		// The text is 28 characters long, so position 29 is just past the end, where a condition
		// was expected.
		assertTrue(e.getMessage().contains("position 29"), e.getMessage());
		e = assertThrows(DriverException.class,
				() -> ExpressionParser.parseQuery("SELECT name FROM items WHERE name = 'open"));
		// Position 37 is the opening quote of the unclosed string.
		assertTrue(e.getMessage().contains("position 37"), e.getMessage());
		assertThrows(DriverException.class, () -> ExpressionParser.parseQuery("SELEC name FROM items"));
	}

	@Test
	void selectGrammar() throws Exception {
		SelectStatement s = ExpressionParser.parseQuery("SELECT DISTINCT a.x, \"Mixed Case\", 1 AS one, "
				+ "(SELECT max(y) FROM b) AS m FROM a LEFT OUTER JOIN b ON a.k = b.k WHERE NOT (x LIKE 'a%' OR y IS NOT NULL) "
				+ "AND (x + 1) * 2 > 4 AND z NOT IN (SELECT k FROM c) GROUP BY x HAVING count(*) > 1 LIMIT 5 OFFSET 10").getSelect();
		// Printed back unchanged except that LEFT OUTER JOIN becomes LEFT JOIN.
		assertEquals("SELECT DISTINCT a.x, \"Mixed Case\", 1 AS one, (SELECT max(y) FROM b) AS m FROM a LEFT JOIN b ON "
				+ "a.k = b.k WHERE NOT (x LIKE 'a%' OR y IS NOT NULL) AND (x + 1) * 2 > 4 AND z NOT IN (SELECT k FROM c) "
				+ "GROUP BY x HAVING count(*) > 1 LIMIT 5 OFFSET 10",
				new BaseSqlWriter(new WriterSettings(false)).format(s));
		// EXEC with named arguments is classed as EXEC, and USE is passed through as NATIVE.
		assertEquals(CommandType.EXEC, ExpressionParser.parseQuery("EXEC proc @a = 1, @b = 'x'").getType());
		assertEquals(CommandType.NATIVE, ExpressionParser.parseQuery("USE i6_ks").getType());
	}
}
