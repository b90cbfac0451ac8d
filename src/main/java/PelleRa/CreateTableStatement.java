package PelleRa;

/**
 * CREATE TABLE [IF NOT EXISTS] table (column type [PRIMARY KEY], ..., [PRIMARY KEY (columns)]).
 */
class CreateTableStatement extends SqlStatement {
	/**
	 * True when the statement says IF NOT EXISTS.
	 */
	public boolean ifNotExists;
	public final ColumnDefinitionList<DdlColumn> definitions = new ColumnDefinitionList<>();

	@Override
	public CommandType getType() {
		return CommandType.CREATE;
	}
}
