/*
 * Checks schema reading on the live server. setUp makes keyspace i7_schema with the user type
 * address, t1 with a composite partition key, clustering and collection columns, t2, and a user
 * function when the server allows one. The tests list tables, columns, types and functions, build
 * relational and flattened models, parse type text, and check the support level
 * ClusteringQueryValidator reports.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The schema readers and metadata providers on the running server's system_schema tables.
 */
class SchemaReaderTest {
	static final String KS = "i7_schema";
	static CqlConnection conn;
	static boolean functions;

	@BeforeAll
	static void setUp() throws Exception {
		conn = CqlConnectionTest.connect();
		conn.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
		conn.query("CREATE KEYSPACE " + KS + " WITH replication = {'class':'SimpleStrategy','replication_factor':1}", null, null);
		conn.query("CREATE TYPE " + KS + ".address (street text, zip int)", null, null);
		conn.query("CREATE TABLE " + KS + ".t1 (b text, a int, d timestamp, c int, v varint, tags list<text>,"
				+ " m map<text, int>, home frozen<address>, tup frozen<tuple<int, text>>, addrs list<frozen<address>>,"
				+ " PRIMARY KEY ((b, a), d, c))", null, null);
		conn.query("CREATE TABLE " + KS + ".t2 (k int PRIMARY KEY, x text)", null, null);
		try {
			conn.query("CREATE FUNCTION " + KS + ".twice (n int) CALLED ON NULL INPUT RETURNS int LANGUAGE java AS 'return n * 2;'", null, null);
			// Set only when the function was created, so the test checks either the function or an
			// empty list.
			functions = true;
		} catch (Exception e) {
			// user_defined_functions_enabled is off on this server
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		conn.query("DROP KEYSPACE IF EXISTS " + KS, null, null);
		conn.disconnect();
	}

	static AbstractSchemaReader reader() {
		AbstractSchemaReader r = AbstractSchemaReader.create(conn, "cat", KS);
		r.setTypeRegistry(new DefaultTypeMap(null));
		return r;
	}

	static List<String> names(ColumnMetadata[] columns) {
		List<String> out = new ArrayList<String>();
		for (ColumnMetadata c : columns)
			out.add(c.getName());
		return out;
	}

	@Test
	void readsTablesColumnsInKeyOrderTypesAndFunctions() throws Exception {
		AbstractSchemaReader r = reader();
		assertTrue(r instanceof V3SchemaReader);
		List<String> tables = new ArrayList<String>();
		for (Catalog c : r.getCatalogs())
			tables.add(c.getName());
		assertEquals(Arrays.asList("t1", "t2"), tables);

		Table[] cols = r.getColumns("t1");
		// Partition key columns come first in key order (b, a), then the clustering columns (d,
		// c), then the rest by name.
		assertEquals(Arrays.asList("b", "a", "d", "c", "addrs", "home", "m", "tags", "tup", "v"), names(cols));
		assertTrue(cols[0].isKey() && cols[1].isKey() && cols[3].isKey() && !cols[4].isKey());
		assertNull(cols[1].getProperty("CLUSTERING COLUMN"));
		assertEquals("CLUSTERING COLUMN", cols[2].getProperty("CLUSTERING COLUMN"));
		assertFalse(cols[0].isNullable());
		assertEquals(Types.INTEGER, cols[1].getSqlType());
		assertEquals(Types.TIMESTAMP, cols[2].getSqlType());
		// varint reports BIGINT unless varintToString is set.
		assertEquals(Types.BIGINT, cols[9].getSqlType());
		assertEquals("list<text>", cols[7].getProperty("NativeDataType"));

		// "%" is a pattern for every table; a plain name is exact.
		assertEquals(12, r.getColumns("%").length);
		assertEquals(2, r.getColumns("%2").length);
		assertEquals(0, r.getColumns("t\\%").length);

		TypeInfo[] types = r.getTypes();
		assertEquals(1, types.length);
		assertEquals("address", types[0].name);
		assertEquals(Arrays.asList("street", "zip"), Arrays.asList(types[0].fieldNames));
		assertEquals(Arrays.asList("text", "int"), Arrays.asList(types[0].fieldTypes));

		if (functions) {
			assertEquals("twice", r.getFunctions()[0].getName());
			ColumnDescriptor[] params = r.getColumnDescriptors("twice");
			assertEquals("n", params[0].getColumnName());
			assertEquals("RETURN_VALUE", params[1].getColumnName());
			assertEquals(Types.INTEGER, params[1].getDataType());
		} else {
			assertEquals(0, r.getFunctions().length);
		}
	}

	@Test
	void varintToStringReportsVarchar() throws Exception {
		conn.getConfig().varintToString = true;
		try {
			assertEquals(Types.VARCHAR, reader().getColumns("t1")[9].getSqlType());
		} finally {
			conn.getConfig().varintToString = false;
		}
	}

	@Test
	void relationalModelAddsChildTablesForCollections() throws Exception {
		TableMetadataProvider p = new TableMetadataProvider(reader(), new DefaultTypeMap(null));
		p.setCatalog("cat");
		p.setSchema(KS);
		p.setSettings(conn.getConfig());
		p.load();
		List<String> tables = new ArrayList<String>();
		for (Catalog c : p.getTables())
			tables.add(c.getName());
		// Each list, map or tuple column gets a child table named parent.column, but the frozen
		// user type home does not.
		assertEquals(Arrays.asList("t1", "t1.addrs", "t1.m", "t1.tags", "t1.tup", "t2"), tables);

		List<String> m = names(p.getColumns("t1.m"));
		// A child table starts with the parent's 10 columns, prefixed P_ and in name order. Then
		// come _index at position 10 and the element columns: key and value for a map, fields for
		// a user type, positions for a tuple.
		assertEquals(Arrays.asList("P_a", "P_addrs", "P_b"), m.subList(0, 3));
		assertEquals(Arrays.asList("_index", "key", "value"), m.subList(10, 13));
		assertEquals(Arrays.asList("_index", "street", "zip"), names(p.getColumns("t1.addrs")).subList(10, 13));
		assertEquals(Arrays.asList("_index", "0", "1"), names(p.getColumns("t1.tup")).subList(10, 13));
		assertEquals("tags", names(p.getColumns("t1.tags")).get(11));
		// 63 is the 12 base columns plus the child tables: 13 each for m, addrs and tup, and 12
		// for tags.
		assertEquals(63, p.getColumns("%").length);
	}

	@Test
	void flattenedColumnsExpandObjectsAndArraysAndReadTheirValues() throws Exception {
		// The config answers only FlattenArrays, so each list yields two element positions.
		ConfigSource config = name -> "FlattenArrays".equalsIgnoreCase(name) ? "2" : null;
		ColumnMetadataProvider p = new ColumnMetadataProvider(reader(), new DefaultTypeMap(null), config);
		p.setCatalog("cat");
		p.setSchema(KS);
		p.setSettings(conn.getConfig());
		p.load();
		Table[] cols = p.getColumns("t1");
		assertEquals(Arrays.asList("a", "addrs.0.street", "addrs.0.zip", "addrs.1.street", "addrs.1.zip", "b", "c", "d",
				"home.street", "home.zip", "m", "tags.0", "tags.1", "tup", "v"), names(cols));
		assertTrue(cols[0].isKey() && cols[7].isKey() && !cols[1].isKey() && !cols[8].isKey());
		assertEquals(Types.INTEGER, cols[9].getSqlType());
		assertEquals(cols.length + 2, p.getColumns("%").length);

		// The flattened names read into the collection and user type values of a row.
		conn.query("INSERT INTO " + KS + ".t1 (b, a, d, c, tags, m, home, addrs) VALUES ('x', 1, 0, 2, ['p', 'q'],"
				+ " {'k': 7}, {street: 'Main', zip: 123}, [{street: 'A', zip: 1}])", null, null);
		// Returns the flattened columns, so the result set reads values by those names.
		ColumnResolver described = new ColumnResolver(KS, conn.getConfig(), new DefaultTypeMap(null)) {
			@Override
			public ColumnMetadata[] resolveColumns(ColumnDefinition[] columns) {
				return cols;
			}
		};
		// Every column name is matched and split at dots.
		ArgumentFormat dotted = new ArgumentFormat() {
			public boolean matches(String name) {
				return true;
			}

			public String getDelimiter() {
				return ".";
			}

			public boolean isRaw() {
				return false;
			}
		};
		ColumnResultSet rs = new ColumnResultSet(conn, "SELECT * FROM " + KS + ".t1", described, new ValueConverter(),
				new ArgumentParser(dotted), ResultOptions.fromFlags(0));
		rs.getColumnMetadata();
		assertTrue(rs.next());
		// addrs holds one element, so addrs.0 reads A and 1, while the absent addrs.1.street reads
		// as an empty string. The map comes back as JSON text.
		assertEquals("A", rs.getValue(1));
		assertEquals(1, rs.getValue(2));
		assertEquals("", rs.getValue(3));
		assertEquals(123, rs.getValue(9));
		assertEquals("{\"k\":7}", rs.getValue(10));
		assertEquals("q", rs.getValue(12));
		assertEquals(1, rs.getValue(0));
		rs.close();
		// Truncating leaves t1 empty for the other tests.
		conn.query("TRUNCATE " + KS + ".t1", null, null);
	}

	@Test
	void typeTextParserNestsFrozenCollectionsTuplesAndUserTypes() throws Exception {
		// address is registered first so the parser can resolve it inside the tuple.
		SchemaBuilder b = new SchemaBuilder(KS);
		TypeInfo udt = new TypeInfo();
		udt.name = "address";
		udt.fieldNames = new Object[] { "street", "zip" };
		udt.fieldTypes = new Object[] { "text", "int" };
		b.addType(udt);
		TypeNode n = b.resolve("map<text, frozen<list<frozen<tuple<int, address>>>>>");
		assertEquals("map", n.typeName());
		assertEquals(13, n.codeAt(0));
		assertEquals(32, n.codeAt(1));
		// The map's subType(1) is its frozen list value, whose subType(0) is the tuple.
		TypeNode tuple = n.subType(1).subType(0);
		assertEquals(49, n.subType(1).codeAt(0));
		assertEquals(48, tuple.codeAt(1));
		assertEquals("zip", tuple.subType(1).nameAt(1));
		assertEquals(9, tuple.subType(1).codeAt(1));
		assertThrows(IllegalArgumentException.class, () -> b.resolve("list<int"));
	}

	/**
	 * Builds a validator whose config answers only ALLOWFILTERING and whose columns come from a
	 * fresh schema reader. It runs the validator on the parsed SQL, checks the reported support
	 * level and returns validate's result.
	 */
	static boolean validate(String sql, boolean allowFiltering, SupportLevel level) throws Exception {
		AbstractSchemaReader r = reader();
		ClusteringQueryValidator v = new ClusteringQueryValidator();
		v.setSource(new ConfigSource() {
			public String getProperty(String name) {
				return "ALLOWFILTERING".equalsIgnoreCase(name) ? String.valueOf(allowFiltering) : null;
			}

			public ColumnMetadata[] getColumns(String catalog, String schema, String table) throws Exception {
				return r.getColumns(table);
			}
		});
		CommandInfo info = new CommandInfo("1", ExpressionParser.parseQuery(sql));
		v.setCommand(() -> info);
		boolean ok = v.validate();
		assertEquals(level, v.getSupportLevel(), sql);
		return ok;
	}

	@Test
	void clusteringValidatorPushesDownKeysAndMarksTheRestPartial() throws Exception {
		String from = "SELECT b, count(*) FROM " + KS + ".t1 WHERE ";
		// Equality or IN on the whole partition key (b, a), with clustering d equal or ordered
		// descending, gives Full.
		assertTrue(validate(from + "b = 'x' AND a IN (1, 2) AND d = '2024-01-01'", false, SupportLevel.Full));
		assertTrue(validate(from + "b = 'x' AND a = 1 ORDER BY d DESC", false, SupportLevel.Full));
		// Ordering by a regular column, filtering on one without ALLOWFILTERING, a range on a
		// partition key column and an OR all give Partial.
		assertFalse(validate(from + "b = 'x' AND a = 1 ORDER BY v", false, SupportLevel.Partial));
		assertFalse(validate(from + "v = 5", false, SupportLevel.Partial));
		assertTrue(validate(from + "v = 5", true, SupportLevel.Full));
		assertFalse(validate(from + "a > 1", false, SupportLevel.Partial));
		assertFalse(validate(from + "b = 'x' OR a = 1", false, SupportLevel.Partial));
		// <> stays Partial even with ALLOWFILTERING, and so does stddev_pop.
		assertFalse(validate(from + "a <> 1", true, SupportLevel.Partial));
		assertFalse(validate("SELECT stddev_pop(a) FROM " + KS + ".t1 WHERE b = 'x'", false, SupportLevel.Partial));
	}
}
