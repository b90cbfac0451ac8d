package PelleRa;

import java.util.List;

/**
 * The rows a left row gives in a join: joined with each matching right row, or with nulls in an
 * outer join when none matches.
 */
final class JoinedRow {
	private final List<Object[]> rows;

	JoinedRow(List<Object[]> rows) {
		this.rows = rows;
	}

	public List<Object[]> getRows() {
		return rows;
	}
}
