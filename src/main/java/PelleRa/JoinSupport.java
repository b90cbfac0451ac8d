package PelleRa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Matches a left row with the joined table's rows.
 */
final class JoinSupport {
	private static final Object JOIN_KEY = "join";

	private JoinSupport() {
	}

	/**
	 * The key a plan keeps its join condition under.
	 */
	public static Object getJoinKey() {
		return JOIN_KEY;
	}

	/**
	 * The left row (the first binding) joined with each right row for which the condition and the
	 * filter hold, tried one by one; in an outer join a left row that none matches is joined with
	 * nulls. Null when no row results.
	 */
	public static JoinedRow findJoinedRow(TableRef joinTable, JoinCondition join, ColumnBinding[] bindings,
			ColumnMetadata[] joinColumns, List rightValues, ExpressionNode filter, boolean forceLoop,
			boolean outer, boolean useHashes) throws Exception {
		Object[] left = bindings[0].getValues();
		ColumnMetadata[] columns = new ColumnMetadata[left.length + joinColumns.length];
		Arrays.fill(columns, new ColumnMetadata("", "text", java.sql.Types.VARCHAR));
		List<Object[]> current = new ArrayList<Object[]>();
		ArrayRowSource pair = new ArrayRowSource(columns, current, null);
		ParserContext context = new ParserContext(null, null);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object right : rightValues) {
			Object[] joined = Arrays.copyOf(left, columns.length);
			System.arraycopy((Object[]) right, 0, joined, left.length, joinColumns.length);
			current.clear();
			current.add(joined);
			pair.seekRow(0);
			if (join.matches(context, pair) && (filter == null || Boolean.TRUE.equals(filter.evaluate(context, pair))))
				rows.add(joined);
		}
		if (rows.isEmpty() && outer)
			rows = Collections.singletonList(Arrays.copyOf(left, columns.length));
		return rows.isEmpty() ? null : new JoinedRow(rows);
	}
}
