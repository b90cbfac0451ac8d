package PelleRa;

/**
 * Contains routines for processing like expressions, specifically
 * for identifying like patterns, that is patterns in the form of '%X%',
 * '%X', 'X%' and the escaping of such.
 */

public class LikePatterns {
	/**
	 * Returns the count of leading '%' characters; leading ones are never treated as escaped.
	 */
	private static int countLeadingPercent(String pattern)
	{
		int pos = 0;
		
		while (pos < pattern.length() && pattern.charAt(pos) == '%')
			pos++;
		
		return pos;
	}
	
    /**
     * Trims trailing percent characters or percent characters preceded by an escape sequence, and returns
     * the first position in the string following them. The starting position specified will be the
     * earliest position at which trailing percent (escape sequence) are determined from.
     */
	private static int trimTrailingPercent(String pattern, int stopAt, char[] escapes)
	{
		int pos = pattern.length();
		
		while (pos > stopAt && pattern.charAt(pos - 1) == '%')
		{
			pos--;
			// A '%' preceded by an escape character is literal, so it is kept and trimming stops;
			// for "ab\%%" with escape '\' the result is 4.
			if (pos > stopAt && containsChar(escapes, pattern.charAt(pos - 1)))
			{
				// Escaped, don't process further.
				pos++;
				break;
			}
		}
		
		return pos;
	}
	
	public static LikeType classify(String pattern, char[] escapes)
	{
		if (ConfigUtil.isNullOrEmpty(pattern))
			return LikeType.Literal;
		
		int start = countLeadingPercent(pattern);
		boolean trimmedStart = start > 0;
		
		int stop = trimTrailingPercent(pattern, start, escapes);
		boolean trimmedEnd = stop < pattern.length();
		
		// The pattern is all percent signs, so every value matches.
		if (start == stop)
			return LikeType.Anything;
		
		// Now, we need to check if the inner part contains any escape sequences or '%' placeholders in
		// which case we fall back to generic search. 
		int pos = start;
		while (pos < stop)
		{
			char c = pattern.charAt(pos);
			if ((c == '_') || (c == '%') || (c == '['))
			{
				return LikeType.Pattern; // Contains unescaped patterns, do a full search.
			} else if (containsChar(escapes, c))
			{
				// Escape character, skip two characters (the escaped one as well).
				pos += 2;
			} else
			{
				pos++;
			}
		}
		
		// Having reached here, we know this pattern can be searched for substring directly.
		if (trimmedStart && trimmedEnd)
			return LikeType.Contains;
		else if (trimmedStart)
			return LikeType.EndsWith;
		else if (trimmedEnd)
			return LikeType.StartsWith;
		else
			return LikeType.Literal;
	}
	
	private static boolean containsChar(char[] array, char ch)
	{
		if (array == null)
			return false;
		
		for (char c : array)
			if (c == ch)
				return true;
		
		return false;
	}
	
	// Removes escape sequences and restores an LIKE pattern to its original constant form. The algorithm
	// is similar as the above classification routine. Note that % _ and [] are ignored.
	public static String unescape(String pattern, char[] escapes)
	{
		if (ConfigUtil.isNullOrEmpty(pattern))
			return "";
		
		int start = countLeadingPercent(pattern);
		int stop = trimTrailingPercent(pattern, start, escapes);
		if (start == stop)
			return "";
		
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < stop;)
		{
			if (containsChar(escapes, pattern.charAt(i)))
			{
				if (++i < stop)
				{
					// Escape character, keep only the escaped one.
					sb.append(pattern.charAt(i));
					i++;
				}
			} else
			{
				sb.append(pattern.charAt(i));
				i++;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Describes the action to performed on the value that is compared to the LIKE target. 
	 */
	public enum LikeType
	{
		Literal,
		Anything,
		StartsWith,
		EndsWith,
		Contains,
		Pattern;
	}

}
