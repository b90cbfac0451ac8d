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
		// Kept in the given order, duplicates included, so findMatches reports repeats.
		for (String name : names)
			columns.add(name);
	}

	public Vector<String> findMatches(String pattern) {
		// The whole name must match, so 'id*' matches ID_X but not XID.
		Pattern p = Pattern.compile(StringUtils.wildcardRegex(pattern), Pattern.CASE_INSENSITIVE);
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
