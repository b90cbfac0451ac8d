package PelleRa;

/**
 * The columns a column of a statement may name, and the connection to run statements on.
 */
interface ResolveContext {
	/**
	 * Maps a column of the statement to the metadata of the column it names.
	 */
	ColumnMetadata findColumn(SqlColumn column);

	Object getConnection();
}
