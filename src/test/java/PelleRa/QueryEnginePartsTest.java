/*
 * Reads a two-row MetadataResult through RowCursor2. findColumn ignores case and gives -1 for an
 * unknown name, getString gives an Integer as its decimal text and keeps null, and next stays
 * false once the rows run out.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * The engine's library parts, through their own calls.
 */
class QueryEnginePartsTest {
	@Test
	void readsAResultAsText() throws Exception {
		MetadataResult result = new MetadataResult("Name", Types.VARCHAR, "n", Types.INTEGER);
		result.add("apple", 5);
		result.add(null, 7);
		RowCursor2 cursor = new RowCursor2(result);
		assertEquals(0, cursor.findColumn("Name"));
		assertEquals(0, cursor.findColumn("NAME"));
		assertEquals(1, cursor.findColumn("n"));
		assertEquals(-1, cursor.findColumn("x"));
		assertTrue(cursor.next());
		assertEquals("apple", cursor.getString(0));
		assertEquals("5", cursor.getString(1));
		assertTrue(cursor.next());
		assertNull(cursor.getString(0));
		assertEquals("7", cursor.getString(1));
		assertFalse(cursor.next());
		assertFalse(cursor.next());
		cursor.close();
		// After close, the cursor no longer finds its columns.
		assertEquals(-1, cursor.findColumn("n"));
	}
}
