package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * LimitedCursor stops a cursor at its limit; ResultRowSet reads a server result a row as one map.
 */
class RowCursorsTest {
	@Test
	void limitedCursorStopsAtItsLimit() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; i < 5; i++)
			rows.add(new Object[] { i });
		LimitedCursor limited = new LimitedCursor(new ArrayRowSource(new ColumnMetadata[1], rows, null), 2);
		assertTrue(limited.next());
		assertTrue(limited.next());
		assertEquals(1, limited.getValue(0));
		assertFalse(limited.next());
		assertFalse(limited.moveTo(2));
		assertTrue(limited.moveTo(0));
		assertTrue(limited.next());
		assertEquals(1, limited.getValue(0));
		assertFalse(limited.next());
		assertFalse(new LimitedCursor(new ArrayRowSource(new ColumnMetadata[1], rows, null), -1).next());
	}

	@Test
	void resultRowSetGivesEachRowAsAMap() throws Exception {
		CqlConnection c = CqlConnectionTest.connect();
		try {
			ResultRowSet set = new ResultRowSet(c, "SELECT keyspace_name, durable_writes FROM system_schema.keyspaces"
					+ " WHERE keyspace_name = 'system'", new ColumnMetadata[2]);
			assertEquals(2, set.columnCount());
			assertTrue(set.buildColumnIndex());
			String row = (String) set.getRowValue(0);
			assertTrue(row.contains("\"keyspace_name\":\"system\"") && row.contains("\"durable_writes\":true"), row);
			assertFalse(set.buildColumnIndex());
			assertFalse(set.fetchResult());
		} finally {
			c.disconnect();
		}
	}
}
