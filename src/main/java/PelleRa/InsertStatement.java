package PelleRa;

import java.util.List;

/**
 * INSERT INTO table (columns) VALUES (values): each column holds its value as its expression.
 */
class InsertStatement extends ModifyStatement {
	public InsertStatement() {
	}

	public InsertStatement(ModifyStatement meta) {
		super(meta);
	}

	@Override
	public CommandType getType() {
		return CommandType.INSERT;
	}

	public String getTableName() {
		return table.getName();
	}

	/**
	 * The inserted columns of that name (ignoring case); qualifier, when given, must match the
	 * table's name or alias.
	 */
	public List<SqlColumn> getValues(String name, String qualifier) {
		NodeList<SqlColumn> found = new NodeList<>();
		if (qualifier != null && !StringUtils.equalsIgnoreCase(qualifier, table.getName())
				&& !StringUtils.equalsIgnoreCase(qualifier, table.getAlias()))
			return found;
		for (SqlColumn c : columns)
			if (StringUtils.equalsIgnoreCase(c.getName(), name))
				found.add(c);
		return found;
	}
}
