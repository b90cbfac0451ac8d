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
			new ColumnMetadata("name", "text", Types.VARCHAR), new ColumnMetadata("n", "int", Types.INTEGER) };

	private static List<List<Object>> run(String sql, Object[]... rows) throws Exception {
		SelectStatement select = (SelectStatement) ExpressionParser.parseQuery(sql).getStatement();
		QueryResult result = new QueryProcessor(null).process(select,
				new ArrayRowSource(COLUMNS, new ArrayList<>(Arrays.asList(rows)), null), true, null, false);
		List<List<Object>> out = new ArrayList<>();
		while (result.next()) {
			List<Object> row = new ArrayList<>();
			for (int i = 0; i < result.getColumnCount(); i++)
				row.add(result.getValue(i));
			out.add(row);
		}
		return out;
	}

	private static final Object[][] ROWS = { { 1, "apple", 5 }, { 2, "Banana", null }, { 3, "cherry", 7 },
			{ 4, "apricot", 5 } };

	@Test
	void smoke() throws Exception {
		System.out.println(run("SELECT k, n + 1 AS m FROM t WHERE name LIKE 'ap%' OR n IS NULL ORDER BY m DESC", ROWS));
		System.out.println(run("SELECT n, COUNT(*), MIN(name), MAX(k) FROM t GROUP BY n ORDER BY n", ROWS));
		System.out.println(run("SELECT ISNULL(n, 0) AS z, POWER(k, 2) p FROM t WHERE n <> 5", ROWS));
	}
}
