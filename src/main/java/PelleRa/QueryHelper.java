package PelleRa;

import java.util.UUID;

/**
 * Statement text helpers for the connection.
 */
final class QueryHelper {

	private QueryHelper() {
	}

	/**
	 * Writes the parameters' values into the text as CQL literals: "?" takes the next unnamed
	 * value in order, @name or :name the value of that name. Parameters inside quotes or comments
	 * are text and stay.
	 */
	public static String bindParameters(String sqlText, ParameterList parameters) throws DriverException {
		SqlTokenizer tokens = new SqlTokenizer(sqlText);
		StringBuilder sb = new StringBuilder();
		int copied = 0, next = 0;
		for (SqlTokenizer.Token t : tokens.tokens) {
			if (t.kind != SqlTokenizer.PARAMETER)
				continue;
			Parameter p = null;
			if (t.text.equals("?")) {
				// A "?" skips named parameters, so unnamed values are used in list order. For
				// example, with [@a, x, y], "? ?" binds x and then y.
				while (next < parameters.size() && parameters.get(next).getName() != null)
					next++;
				p = next < parameters.size() ? parameters.get(next++) : null;
			} else
				p = parameters.find(t.text);
			// This also throws when there are more "?" than unnamed values.
			if (p == null)
				throw Messages.sqlError("No value is given for parameter {0} at position {1}.", t.text, t.position);
			// The token position is 1-based. For "a = ?", the token is at position 5, so chars 0
			// to 3 are copied and copied becomes 5.
			sb.append(sqlText, copied, t.position - 1).append(toLiteral(p.getValue()));
			copied = t.position - 1 + t.text.length();
		}
		// This copies the text after the last parameter, or the whole text when there are no
		// parameters.
		return sb.append(sqlText.substring(copied)).toString();
	}

	static String toLiteral(Object value) {
		if (value == null)
			return "NULL";
		if (value instanceof Number || value instanceof Boolean || value instanceof UUID)
			return value.toString();
		if (value instanceof byte[])
			return "0x" + StringUtils.toHex((byte[]) value);
		// Embedded quotes are doubled, so it's becomes 'it''s'.
		return "'" + value.toString().replace("'", "''") + "'";
	}

	/**
	 * The key columns of a table in key order: partition key first, then the clustering columns.
	 */
	public static PrimaryKeyInfo[] getPrimaryKeys(CassandraConnectionSource source, String catalog, String schema,
			String table) throws Exception {
		java.util.List<PrimaryKeyInfo> keys = new java.util.ArrayList<PrimaryKeyInfo>();
		// Key order and the 1-based sequence follow the order getColumns returns.
		for (Table column : source.getColumns(catalog, schema, table))
			if (column.isPrimaryKey())
				keys.add(new PrimaryKeyInfo(source.getCatalog(), column.getSchema(), column.getTable(),
						column.getName(), keys.size() + 1));
		return keys.toArray(new PrimaryKeyInfo[0]);
	}
}
