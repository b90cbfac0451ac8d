package PelleRa;

import java.util.List;

/**
 * The rows a table function gives.
 */
final class ResultTable extends ArrayRowSource {
	ResultTable(ColumnMetadata[] columns, List<Object[]> rows) {
		// The columns and rows are passed on as given, with null as the third argument.
		super(columns, rows, null);
	}
}
