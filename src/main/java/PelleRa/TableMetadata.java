/*
 * Holds a procedure's column descriptors in order. The count and the index lookup read the list
 * the constructor was given.
 */
package PelleRa;

import java.util.List;

/**
 * The columns of a procedure, in order.
 */
final class TableMetadata {
	private final List<ColumnDescriptor> columns;

	TableMetadata(List<ColumnDescriptor> columns) {
		this.columns = columns;
	}

	public List<ColumnDescriptor> getColumns() {
		return columns;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnDescriptor getColumn(int index) {
		return columns.get(index);
	}
}
