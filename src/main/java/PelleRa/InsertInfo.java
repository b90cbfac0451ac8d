package PelleRa;

import java.util.List;

/**
 * The table of an INSERT and the rows of values it generated.
 */
final class InsertInfo {
	private final String catalog;
	private final String schema;
	private final String table;
	private final List<ResultRow> generatedRows;

	public InsertInfo(String catalog, String schema, String table, List<ResultRow> generatedRows) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.generatedRows = generatedRows;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public List<ResultRow> getGeneratedRows() {
		return generatedRows;
	}
}
