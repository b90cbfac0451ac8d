package PelleRa;

/**
 * Lists the key columns of the table a statement refers to.
 */
public interface KeyColumnLister {
	/**
	 * The statement comes in already parsed, next to the input it was parsed from.
	 */
	NodeList<SqlColumn> listKeyColumns(QueryInput input, ConfigSource allColumns, SqlStatement parsedStatement) throws Exception;
}
