/*
 * Reads table nums in keyspace i7_query on the live server, over a connection with PageSize 10, so
 * its 25 rows span three pages. setUp builds the keyspace once and tearDown drops it.
 * QueryResultReader reports column metadata and reads every page, while CqlReader built with false
 * reads only the first.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The query cursor over the running server, with pages smaller than the table.
 */
class QueryResultTest {
	static final String KS = "i7_query";
	static CqlConnection conn;

	@BeforeAll
	static void setUp() throws Exception {
		conn = CqlConnectionTest.connect("PageSize", "10");
		conn.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
		conn.query("CREATE KEYSPACE " + KS + " WITH replication = {'class':'SimpleStrategy','replication_factor':1}", null, null);
		conn.query("CREATE TABLE " + KS + ".nums (id int PRIMARY KEY, name text, big varint, price decimal)", null, null);
		for (int i = 0; i < 25; i++)
			conn.query("INSERT INTO " + KS + ".nums (id, name, big, price) VALUES (" + i + ", 'n" + i + "', " + i + "00000000000000000000, 1.5)", null, null);
	}

	@AfterAll
	static void tearDown() throws Exception {
		conn.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
		conn.disconnect();
	}

	@Test
	void readsEveryPageWithColumnMetadata() throws Exception {
		QueryResultReader r = new QueryResultReader(conn, "SELECT id, name, big, price FROM " + KS + ".nums", ResultOptions.fromFlags(0));
		ColumnMetadata[] md = r.getColumnMetadata();
		assertEquals(4, r.getColumnCount());
		assertEquals("name", md[1].getName());
		assertEquals("name", md[1].getLabel());
		assertEquals(KS, md[1].getSchema());
		assertEquals("nums", md[1].getTable());
		assertEquals(Types.INTEGER, md[0].getSqlType());
		assertEquals(Types.VARCHAR, md[1].getSqlType());
		assertEquals(2000, md[1].getColumnSize());
		assertEquals("string", md[1].getTypeName());
		assertEquals(Types.DECIMAL, md[3].getSqlType());
		assertEquals(38, md[3].getPrecision());
		assertEquals(10, md[3].getScale());
		assertTrue(md[2].isNullable());

		Set<Integer> ids = new HashSet<Integer>();
		while (r.next()) {
			int id = (Integer) r.getValue(0);
			ids.add(id);
			assertEquals("n" + id, r.getValue(1, Types.VARCHAR));
		}
		assertEquals(25, ids.size());
		// The row index is zero-based, so 25 rows end at 24.
		assertEquals(24, r.getCurrentRow());
		r.close();
		assertTrue(r.isClosed());
	}

	@Test
	void withoutPrefetchOnlyTheFirstPageIsRead() throws Exception {
		CqlReader r = new CqlReader(conn, "SELECT id FROM " + KS + ".nums", false);
		int n = 0;
		while (r.next())
			n++;
		// Ten rows make one page, and more pages are left unread.
		assertEquals(10, n);
		assertTrue(r.hasMorePages());
		r.close();
	}

	@Test
	void varintToStringChangesTheReportedType() throws Exception {
		// The setting lives in the shared connection's config, so it is restored in finally for
		// the other tests.
		conn.getConfig().varintToString = true;
		try {
			QueryResultReader r = new QueryResultReader(conn, "SELECT big FROM " + KS + ".nums WHERE id = 3", false);
			assertEquals(Types.VARCHAR, r.getColumnMetadata()[0].getSqlType());
			assertTrue(r.next());
			// With the setting on, the varint comes back as its decimal text.
			assertEquals(new BigInteger("300000000000000000000").toString(), r.getValue(0));
			r.close();
		} finally {
			conn.getConfig().varintToString = false;
		}
	}
}
