package PelleRa;

/**
 * Reads one column out of the rows of a row reader.
 */
interface ColumnReader {
	boolean isAvailable();

	Object readValue(RowReader reader, int callingAPI) throws Exception;

	String readName(RowReader reader) throws Exception;

	Table copyColumn();
}
