package PelleRa;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The column names a caller selected. findMatches returns the selected names that a wildcard
 * pattern ('*', '?') matches, ignoring case.
 */
public class ColumnFilter {
	private final Vector<String> columns = new Vector<String>();

	public ColumnFilter(String... names) {
		for (String name : names)
			columns.add(name);
	}

	public Vector<String> findMatches(String pattern) {
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray())
			re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		Pattern p = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
		Vector<String> found = new Vector<String>();
		for (String column : columns)
			if (p.matcher(column).matches())
				found.add(column);
		return found;
	}

	public int countMatches(String pattern) {
		return findMatches(pattern).size();
	}
}
