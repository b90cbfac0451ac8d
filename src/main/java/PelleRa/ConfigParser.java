package PelleRa;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Parses connection strings.
 */
public class ConfigParser {

	/**
	 * Splits "name=value;name=value" into its properties. A value that holds ';' is quoted with ' or
	 * "; inside it a doubled quote stands for one. Names keep their case; a later name wins.
	 */
	public static Hashtable<String, String> parse(String text) throws SQLException {
		Hashtable<String, String> props = new Hashtable<String, String>();
		int at = 0;
		while (at < text.length()) {
			int end = text.indexOf(';', at);
			// This '=' may belong to a later pair; the check below refuses one that lies past this
			// segment's ';'.
			int eq = text.indexOf('=', at);
			if (end < 0)
				end = text.length();
			// Blank segments, as from ";;" or a trailing ';', are skipped rather than refused.
			if (text.substring(at, end).trim().isEmpty()) {
				at = end + 1;
				continue;
			}
			if (eq < 0 || eq > end)
				throw new SQLException("Invalid connection string: '" + text.substring(at, end).trim() + "' has no value.");
			String name = text.substring(at, eq).trim();
			int start = eq + 1;
			// Only spaces are skipped when looking for an opening quote; a tab before it leaves
			// the value unquoted.
			while (start < text.length() && text.charAt(start) == ' ')
				start++;
			// 0 means no character is left after '=', so the value is taken as empty below.
			char quote = start < text.length() ? text.charAt(start) : 0;
			if (quote != '\'' && quote != '"') {
				// An unquoted value runs from just after '=' to the ';' and is not trimmed: "a= b"
				// gives " b".
				props.put(name, text.substring(eq + 1, end));
				at = end + 1;
				continue;
			}
			StringBuilder value = new StringBuilder();
			int i = start + 1;
			for (;; i++) {
				if (i >= text.length())
					throw new SQLException("Invalid connection string: the value of '" + name + "' has no closing quote.");
				if (text.charAt(i) == quote) {
					// A doubled quote is skipped once and its second character kept, so 'it''s'
					// gives it's.
					if (i + 1 < text.length() && text.charAt(i + 1) == quote)
						i++;
					else
						break;
				}
				value.append(text.charAt(i));
			}
			// The search for ';' starts at the closing quote, so a ';' inside the quoted value
			// does not end it.
			end = text.indexOf(';', i);
			if (end < 0)
				end = text.length();
			// Only blanks may stand between the closing quote and the next ';'.
			if (!text.substring(i + 1, end).trim().isEmpty())
				throw new SQLException("Invalid connection string: text follows the quoted value of '" + name + "'.");
			props.put(name, value.toString());
			at = end + 1;
		}
		return props;
	}

	/**
	 * The value bound to a parameter: an @name parameter's by its name, a "?" parameter's by its
	 * position; null when none is given.
	 */
	public static Parameter resolve(ParameterList bindings, ParameterNode parameter) {
		if (bindings == null)
			return null;
		if (parameter.getName() != null)
			return bindings.find(parameter.getName());
		// A "?" parameter's index counts from 0; an index past the end of the list gives null.
		return parameter.getIndex() < bindings.size() ? bindings.get(parameter.getIndex()) : null;
	}

	/**
	 * Writes the bound values into the statement in place of its parameters, as literals.
	 */
	public static void bindParameters(SqlStatement statement, final ParameterList bindings) throws Exception {
		// Without bindings the statement is left as it is, even when it holds parameters.
		if (bindings == null || bindings.isEmpty())
			return;
		new SqlRewriter() {
			@Override
			protected SqlColumn rewriteColumn(SqlColumn column) throws Exception {
				// Parameters inside a named column's expression are bound as well.
				if (column instanceof SqlNamedColumn && column.getExpression() != null)
					column = new SqlNamedColumn(column.getTable(), column.getName(), column.getAlias(),
							rewriteExpression(column.getExpression()));
				return super.rewriteColumn(column);
			}

			@Override
			protected SqlExpression rewriteExpression(SqlExpression expression) throws Exception {
				if (!(expression instanceof ParameterNode))
					return super.rewriteExpression(expression);
				Parameter p = resolve(bindings, (ParameterNode) expression);
				if (p == null)
					throw Messages.sqlError("No value is given for parameter {0}.", ((ParameterNode) expression).getIndex() + 1);
				Object value = p.getValue();
				if (value == null)
					return new SqlLiteral(new SqlValue(SqlValueKind.NULL, null));
				if (value instanceof String)
					return new SqlLiteral(new SqlValue(SqlValueKind.TEXT, (String) value));
				// Strings stay TEXT literals; any other value is turned into literal text by
				// QueryHelper.toLiteral.
				return new SqlLiteral(new SqlValue(0, QueryHelper.toLiteral(value), null));
			}
		}.rewriteStatement(statement);
	}
}
