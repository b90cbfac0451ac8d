package PelleRa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The result of a statement as a JDBC ResultSet reads it: a forward cursor over rows with column
 * metadata, or an update count.
 */
public interface QueryResult {
	boolean isClosed() throws Exception;

	boolean next() throws Exception;

	/**
	 * Moves to the given row; -1 starts again before the first row.
	 */
	boolean moveTo(int row) throws Exception;

	ColumnMetadata[] getColumnMetadata() throws Exception;

	/**
	 * The column's value as its own JDBC type.
	 */
	default Object getValue(int column) throws Exception {
		// The column's own type comes from the metadata, so column is a zero-based index below the
		// metadata's length.
		return getValue(column, getColumnMetadata()[column].getSqlType());
	}

	/**
	 * The column's value converted to the given JDBC type.
	 */
	Object getValue(int column, int sqlType) throws Exception;

	int getColumnCount();

	/**
	 * The number of rows, or -1 when it is not known.
	 */
	default int getTotalCount() {
		return -1;
	}

	default void setRowListener(RowListener listener) {
	}

	boolean seekRow(int row);

	int getCurrentRow();

	default void setFetchSize(int size) throws Exception {
	}

	default int getUpdateCount() throws Exception {
		return -1;
	}

	default boolean hasMoreResults() throws Exception {
		return false;
	}

	default boolean fetchNextPage() {
		return false;
	}

	default boolean supportsCaching() {
		return false;
	}

	void close() throws Exception;

	/**
	 * Each column's index by its label and its name, as given and in lower case; the first column
	 * of a name wins.
	 */
	default HashMap<String, Integer> getColumnIndexes() throws Exception {
		HashMap<String, Integer> indexes = new HashMap<String, Integer>();
		ColumnMetadata[] columns = getColumnMetadata();
		// The first pass adds names as given and the second their lower-case forms, so an exact
		// name beats a lower-cased one that collides. putIfAbsent keeps the first column for each
		// key. For columns Id and id, with label equal to name, the map holds Id→0 and id→1.
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < columns.length; i++)
				for (String name : new String[] { columns[i].getLabel(), columns[i].getName() })
					if (name != null)
						indexes.putIfAbsent(pass == 0 ? name : name.toLowerCase(), i);
		return indexes;
	}

	default ArrayList<String> getColumnAliases() throws Exception {
		ArrayList<String> aliases = new ArrayList<String>();
		for (ColumnMetadata column : getColumnMetadata())
			aliases.add(column.getLabel());
		return aliases;
	}

	/**
	 * The rows not yet read, each its columns' values as their own JDBC types; at most limit rows
	 * when limit is not negative. The result is closed.
	 */
	default List<Object[]> readRows(int limit) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		int count = getColumnCount();
		// A negative limit reads to the end. With a limit of 0, next() is never called, so no row
		// is used up.
		while ((limit < 0 || rows.size() < limit) && next()) {
			Object[] row = new Object[count];
			for (int i = 0; i < count; i++)
				row[i] = getValue(i);
			rows.add(row);
		}
		// The result is closed after the last row read, also when no row was read at all.
		close();
		return rows;
	}

	/**
	 * The rows not yet read, read to the end and held as text, a null as NullMarker.NULL_VALUE.
	 */
	default List<Row> getRows() throws Exception {
		List<Row> rows = new ArrayList<Row>();
		int count = getColumnCount();
		while (next()) {
			String[] values = new String[count];
			for (int i = 0; i < count; i++) {
				// Each value is converted to VARCHAR first; a null becomes the marker so that a
				// held row never holds null.
				Object value = getValue(i, java.sql.Types.VARCHAR);
				values[i] = value == null ? NullMarker.NULL_VALUE : value.toString();
			}
			rows.add(new Row(values));
		}
		// Unlike readRows, this does not close the result.
		return rows;
	}
}
