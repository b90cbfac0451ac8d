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
			int eq = text.indexOf('=', at);
			if (end < 0)
				end = text.length();
			if (text.substring(at, end).trim().isEmpty()) {
				at = end + 1;
				continue;
			}
			if (eq < 0 || eq > end)
				throw new SQLException("Invalid connection string: '" + text.substring(at, end).trim() + "' has no value.");
			String name = text.substring(at, eq).trim();
			int start = eq + 1;
			while (start < text.length() && text.charAt(start) == ' ')
				start++;
			char quote = start < text.length() ? text.charAt(start) : 0;
			if (quote != '\'' && quote != '"') {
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
					if (i + 1 < text.length() && text.charAt(i + 1) == quote)
						i++;
					else
						break;
				}
				value.append(text.charAt(i));
			}
			end = text.indexOf(';', i);
			if (end < 0)
				end = text.length();
			if (!text.substring(i + 1, end).trim().isEmpty())
				throw new SQLException("Invalid connection string: text follows the quoted value of '" + name + "'.");
			props.put(name, value.toString());
			at = end + 1;
		}
		return props;
	}
}
