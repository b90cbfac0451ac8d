/*
 * Checks the client engine's rules on in-memory rows. run parses the SQL, feeds COLUMNS and ROWS
 * to QueryProcessor through an ArrayRowSource, and collects every value of every result row. eval
 * applies one Operator to two values through a shared ExpressionEvaluator. Comparisons with null
 * give null as unknown, numbers compare across types, and aggregates skip nulls.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the client-side engine rests on, through its own calls on rows built here.
 */
class QueryEngineTest {
	private static final ColumnMetadata[] COLUMNS = { new ColumnMetadata("k", "int", Types.INTEGER),
			new ColumnMetadata("name", "text", Types.VARCHAR), new ColumnMetadata("n", "int", Types.INTEGER),
			new ColumnMetadata("b", "bigint", Types.BIGINT) };
	private static final Object[][] ROWS = { { 1, "apple", 5, 10L }, { 1, "Banana", null, null },
			{ 2, "cherry", 7, 3L } };
	private static final ExpressionEvaluator EVALUATOR = new ExpressionEvaluator(null, true);

	private static List<List<Object>> run(String sql) throws Exception {
		SelectStatement select = (SelectStatement) ExpressionParser.parseQuery(sql).getStatement();
		QueryResult result = new QueryProcessor(null).process(select,
				new ArrayRowSource(COLUMNS, new ArrayList<>(Arrays.asList(ROWS)), null), true, null, false);
		List<List<Object>> out = new ArrayList<>();
		while (result.next()) {
			List<Object> row = new ArrayList<>();
			for (int i = 0; i < result.getColumnCount(); i++)
				row.add(result.getValue(i));
			out.add(row);
		}
		return out;
	}

	private static Object eval(Object a, Operator op, Object b) throws Exception {
		return EVALUATOR.evaluate(a, b, op);
	}

	@Test
	void comparesWithThreeValues() throws Exception {
		assertNull(eval(null, Operator.EQUAL, 1));
		assertNull(eval(null, Operator.NOT_EQUAL, 1));
		assertNull(eval(1, Operator.SMALLER, null));
		assertEquals(true, eval(5, Operator.EQUAL, 5L));
		assertEquals(true, eval(1.0d, Operator.EQUAL, new BigDecimal("1.00")));
		assertEquals(true, eval(2.5f, Operator.BIGGER, 2));
		assertEquals(true, eval(Arrays.asList(1, 2), Operator.EQUAL, Arrays.asList(1, 2)));
		// A match decides IN even with a null in the list; without a match, the null makes IN and
		// NOT IN unknown.
		assertEquals(true, eval(2, Operator.IN, new Object[] { 2, null }));
		assertNull(eval(1, Operator.IN, new Object[] { 2, null }));
		assertNull(eval(1, Operator.NOT_IN, new Object[] { 2, null }));
		assertEquals(true, eval(1, Operator.NOT_IN, new Object[] { 2, 3L }));
		assertEquals(true, eval(null, Operator.IS, null));
		assertEquals(true, eval(1, Operator.IS_NOT, null));
		assertEquals(true, eval(null, Operator.DISTINCT_FROM, 1));
		assertEquals(false, eval(null, Operator.NOT_DISTINCT_FROM, 1));
		// Unknown is neither kept by a condition nor by its negation; OR with true is true.
		assertEquals(List.of(List.of("apple")), run("SELECT name FROM t WHERE n = 5"));
		// apple gives false and Banana unknown, so NOT leaves only cherry.
		assertEquals(List.of(List.of("cherry")), run("SELECT name FROM t WHERE NOT (n = 5)"));
		// Banana's unknown n = 5 is ORed with a true k = 1, so it is kept along with apple.
		assertEquals(2, run("SELECT name FROM t WHERE n = 5 OR k = 1").size());
		// apple's 5 against (7, NULL) is unknown, so only cherry stays.
		assertEquals(List.of(List.of("cherry")), run("SELECT name FROM t WHERE n IN (7, NULL)"));
	}

	@Test
	void classifiesLikePatterns() throws Exception {
		String[][] matches = { { "apple", "apple" }, { "apple", "ap%" }, { "apple", "%ple" }, { "apple", "%pp%" },
				{ "apple", "%" }, { "apple", "a_p%e" }, { "50%", "50\\%" }, { "a.c", "a.c" } };
		for (String[] m : matches)
			assertEquals(true, eval(m[0], Operator.LIKE, m[1]), m[1]);
		// LIKE is case-sensitive and must match the whole text. It takes the backslash as an
		// escape and the dot as a plain character.
		String[][] misses = { { "apple", "app" }, { "APPLE", "ap%" }, { "apple", "%pl" }, { "500", "50\\%" },
				{ "abc", "a.c" }, { "apple", "a_e" } };
		for (String[] m : misses)
			assertEquals(false, eval(m[0], Operator.LIKE, m[1]), m[1]);
		assertNull(eval(null, Operator.LIKE, "%"));
		// Banana is the only name without an e.
		assertEquals(List.of(List.of("Banana")), run("SELECT name FROM t WHERE name NOT LIKE '%e%'"));
	}

	@Test
	void promotesArithmeticTypes() throws Exception {
		// On cherry (n 7, b 3): 7 / 2 stays an int 3, int plus bigint gives a Long 10, and a
		// decimal or a double literal gives BigDecimal 10.5 and 7.5. Both + and || join text, and
		// NULL makes the sum null.
		List<Object> row = run("SELECT n / 2, n + b, n * 1.5, n + 0.5e0, name + '!', name || n, k - n, n + NULL"
				+ " FROM t WHERE k = 2").get(0);
		assertEquals(Arrays.asList(3, 10L, new BigDecimal("10.5"), new BigDecimal("7.5"), "cherry!", "cherry7", -5,
				null), row);
	}

	@Test
	void aggregatesLeaveNullsOut() throws Exception {
		// COUNT gives a Long. k = 1 counts 2 rows but only 1 n, and MIN(name) is Banana since
		// uppercase sorts first.
		assertEquals(List.of(Arrays.asList(1, 2L, 1L, 5, 5, "Banana"), Arrays.asList(2, 1L, 1L, 7, 7, "cherry")),
				run("SELECT k, COUNT(*), COUNT(n), MIN(n), MAX(n), MIN(name) FROM t GROUP BY k ORDER BY k"));
		// No matching rows still give one row, with a zero count and null extremes.
		assertEquals(List.of(Arrays.asList(0L, null, null)), run("SELECT COUNT(n), MIN(n), MAX(b) FROM t WHERE k = 3"));
		assertEquals(List.of(Arrays.asList(1L, null, null)),
				run("SELECT COUNT(*), MIN(n), MAX(b) FROM t WHERE name = 'Banana'"));
	}
}
