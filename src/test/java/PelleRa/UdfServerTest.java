/*
 * Builds a fresh keyspace once, with a user type, a table, a materialized view over it and four
 * Java functions, and then reads that schema back through the driver. The tests depend on
 * `schema()` running first, and they share the keyspace it leaves behind. Functions show up in
 * `DatabaseMetaData` as procedures and views as tables, and `EXEC` runs a function as if it were a
 * procedure. Each expected string lists the requested result columns in the order named, separated
 * by commas.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * User-defined functions and materialized views through DriverManager, on a server started with
 * user_defined_functions_enabled and materialized_views_enabled (port cassandra.port, 9042 unless
 * told).
 */
class UdfServerTest {
	private static final String KS = "udf_ks";
	private static final String BASE = "jdbc:cassandra:Server=127.0.0.1;Port=" + System.getProperty("cassandra.port", "9042")
			+ ";User=cassandra;Password=cassandra";
	private static final String URL = BASE + ";Database=" + KS;

	@BeforeAll
	static void schema() throws SQLException {
		// This connection names no database, so it can drop and recreate the keyspace, and every
		// run starts from an empty schema.
		try (Connection c = DriverManager.getConnection(BASE); Statement s = c.createStatement()) {
			s.execute("DROP KEYSPACE IF EXISTS " + KS);
			s.execute("CREATE KEYSPACE " + KS + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
		}
		// `Database` points at the keyspace here, so the unqualified type, table, view and
		// function names below are all created inside `udf_ks`.
		try (Connection c = DriverManager.getConnection(URL + ";QueryPassthrough=true"); Statement s = c.createStatement()) {
			s.execute("CREATE TYPE point (x int, y int)");
			s.execute("CREATE TABLE items (id int PRIMARY KEY, name text, at frozen<point>)");
			// Cassandra requires each primary key column of a materialized view to be filtered
			// with `IS NOT NULL`, so both `name` and `id` appear in the `WHERE` clause.
			s.execute("CREATE MATERIALIZED VIEW items_by_name AS SELECT * FROM items WHERE name IS NOT NULL AND id IS NOT NULL"
					+ " PRIMARY KEY (name, id)");
			// With `CALLED ON NULL INPUT` the body also runs for a null argument, so the body
			// handles null itself. By contrast, `greet` below uses `RETURNS NULL ON NULL INPUT`
			// and skips its body.
			s.execute("CREATE FUNCTION twice (n int) CALLED ON NULL INPUT RETURNS int LANGUAGE java AS 'return n == null ? null : n * 2;'");
			s.execute("CREATE FUNCTION greet (who text, times int) RETURNS NULL ON NULL INPUT RETURNS text LANGUAGE java"
					+ " AS 'return \"hi \" + who + times;'");
			s.execute("CREATE FUNCTION idtext (u uuid) CALLED ON NULL INPUT RETURNS text LANGUAGE java"
					+ " AS 'return u == null ? \"none\" : u.toString().substring(0, 8);'");
			// A blob argument reaches a Java function as a `ByteBuffer`, and `remaining()` counts
			// its bytes.
			s.execute("CREATE FUNCTION blobsize (b blob) CALLED ON NULL INPUT RETURNS int LANGUAGE java AS 'return b.remaining();'");
		}
	}

	@Test
	void metadataListsFunctionsAsProceduresAndViewsAsTables() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL)) {
			DatabaseMetaData md = c.getMetaData();
			// All four functions come back as procedures, sorted by name.
			assertEquals(List.of("blobsize", "greet", "idtext", "twice"), JdbcConnectionTest.column(md.getProcedures(null, KS, "%"), "PROCEDURE_NAME"));
			assertEquals(List.of("twice"), JdbcConnectionTest.column(md.getProcedures(null, KS, "tw%"), "PROCEDURE_NAME"));
			// `COLUMN_TYPE` 1 and 5 are JDBC's `procedureColumnIn` and `procedureColumnReturn`,
			// and `DATA_TYPE` 12 and 4 are `Types.VARCHAR` and `Types.INTEGER`. The arguments keep
			// their declared positions 1 and 2, and the return value takes position 0.
			assertEquals(List.of("who,1,12,1", "times,1,4,2", "RETURN_VALUE,5,12,0"), JdbcConnectionTest.column(md.getProcedureColumns(null, KS, "greet", "%"),
					"COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "ORDINAL_POSITION"));
			// A null types array returns both the table and the view.
			assertEquals(List.of("items,TABLE", "items_by_name,VIEW"), JdbcConnectionTest.column(md.getTables(null, KS, "%", null), "TABLE_NAME", "TABLE_TYPE"));
			assertEquals(List.of("items_by_name"), JdbcConnectionTest.column(md.getTables(null, KS, "%by%", new String[] { "VIEW" }), "TABLE_NAME"));
			// `_` matches exactly one character, so `item_` matches `items` but not the longer
			// `items_by_name`.
			assertEquals(List.of("items"), JdbcConnectionTest.column(md.getTables(null, KS, "item_", new String[] { "TABLE", "VIEW" }), "TABLE_NAME"));
		}
	}

	@Test
	void execRunsTheFunctionThatServesAsTheProcedure() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL + ";EnableExecSpSchemaOnlyQuery=true"); Statement s = c.createStatement()) {
			ResultSet rs = s.executeQuery("EXEC twice 4");
			assertTrue(rs.next());
			assertEquals(8, rs.getInt(1));
			assertFalse(rs.next());
			// The doubled quote escapes the apostrophe. `greet` then returns `"hi " + who +
			// times`, which gives `hi o'neil2`.
			rs = s.executeQuery("EXEC greet 'o''neil', 2");
			assertTrue(rs.next());
			assertEquals("hi o'neil2", rs.getString(1));
			// A uuid argument goes to Cassandra as a uuid, written unquoted or quoted.
			for (String u : new String[] { "11111111-2222-3333-4444-555555555555", "'11111111-2222-3333-4444-555555555555'" }) {
				rs = s.executeQuery("EXEC idtext " + u);
				assertTrue(rs.next());
				// `idtext` returns the first eight characters of the uuid's text.
				assertEquals("11111111", rs.getString(1));
			}
			// `0xcafe` is a two-byte blob literal, so `blobsize` returns 2.
			rs = s.executeQuery("EXEC blobsize 0xcafe");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	void schemaReaderListsTypesAndFunctions() throws Exception {
		// With `FlattenObjects=true`, the `frozen<point>` column `at` is listed as its fields
		// `at.x` and `at.y`.
		try (Connection c = DriverManager.getConnection(URL + ";FlattenObjects=true")) {
			DatabaseMetaData md = c.getMetaData();
			assertEquals(List.of("at.x", "at.y", "id", "name"), JdbcConnectionTest.column(md.getColumns(null, KS, "items", null), "COLUMN_NAME"));
			// Functions come sorted by name. Within each function the arguments keep their
			// declared order, the `RETURN_VALUE` row comes last, and `TYPE_NAME` carries the CQL
			// type.
			assertEquals(List.of("blobsize,b,blob", "blobsize,RETURN_VALUE,int", "greet,who,text", "greet,times,int", "greet,RETURN_VALUE,text", "idtext,u,uuid", "idtext,RETURN_VALUE,text", "twice,n,int", "twice,RETURN_VALUE,int"),
					JdbcConnectionTest.column(md.getProcedureColumns(null, KS, "%", "%"), "PROCEDURE_NAME", "COLUMN_NAME", "TYPE_NAME"));
		}
	}
}
