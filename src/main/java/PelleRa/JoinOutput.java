package PelleRa;

import java.util.List;

/**
 * The rows a join step gives: each left row joined with its right rows, the left side's columns
 * before the right side's. It is the left side of the next join.
 */
final class JoinOutput extends TableQuery {
	JoinOutput(ColumnMetadata[] columns, List<Object[]> rows) {
		super(columns, rows);
	}
}
