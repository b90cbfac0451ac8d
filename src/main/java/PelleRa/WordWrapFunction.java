/*
 * Wraps text to a maximum width and joins the lines with a separator. Optional arguments are width
 * (default 75, at least 1), separator (default the platform line separator), a force flag and a
 * break regular expression (default one space). An empty pattern cuts every width characters;
 * otherwise each line ends at the last match within width, and one character at the match is
 * dropped.
 */
package PelleRa;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordWrapFunction extends BaseFunction implements Evaluable
{
	@Override
	public String evaluate(String arg, String[] args) throws DriverException
	{
		int width = 75;
		String separator = ConfigUtil.LINE_SEPARATOR;
		boolean force = false;
		String breakBefore = " ";
		if (args != null)
		{
			if (args.length > 0)
			{
				width = ConfigUtil.toInt(args[0], width);
			}

			if (args.length > 1)
			{
				separator = args[1];
			}

			if (args.length > 2)
			{
				force = ConfigUtil.parseBoolean(args[2], force);
			}

			if (args.length > 3)
			{
				breakBefore = args[3];
			}
		}

		if (width < 1)
		{
			width = 1;
		}

		// Text no longer than width, or an empty separator, comes back unchanged.
		if (width >= arg.length())
		{
			return(arg);
		}

		if (ConfigUtil.isNullOrEmpty(separator))
		{
			return(arg);
		}

		StringBuilder sb = new StringBuilder();
		if (ConfigUtil.isNullOrEmpty(breakBefore))
		{
			while (arg.length() > width)
			{
				if (sb.length() > 0)
				{
					sb.append(separator);
				}

				sb.append(arg.substring(0, width));
				arg = arg.substring(width);
			}
		}
		else
		{
			Pattern p = Pattern.compile(breakBefore);
			while (arg.length() > width)
			{
				int p1 = -1;
				Matcher m = p.matcher(arg.substring(0, width));
				// Keeps the last match; e.g. width 10 and "the quick brown fox" break at index 9,
				// giving "the quick" and then "brown fox".
				while (m.find())
				{
					p1 = m.start();
				}

				// A match at position 0 drops that leading character and retries.
				if (p1 == 0)
				{
					arg = arg.substring(1);
					continue;
				}
				else if (p1 > 0)
				{
					if (sb.length() > 0)
					{
						sb.append(separator);
					}

					sb.append(arg.substring(0, p1));
					// Only one character is skipped, so a pattern matching more leaves the rest at
					// the start of the next line.
					arg = arg.substring(p1 + 1);
					continue;
				}
				else if (force)
				{
					if (sb.length() > 0)
					{
						sb.append(separator);
					}

					sb.append(arg.substring(0, width));
					arg = arg.substring(width);
					continue;
				}

				// Without force, a word longer than width stays whole by breaking at the next
				// match after it; with no match the loop stops and the rest becomes the last line.
				m = p.matcher(arg);
				p1 = -1;
				if (m.find())
				{
					p1 = m.start();
				}

				if (p1 > 0)
				{
					if (sb.length() > 0)
					{
						sb.append(separator);
					}

					sb.append(arg.substring(0, p1));
					arg = arg.substring(p1 + 1);
					continue;
				}

				break;
			}
		}

		if (arg.length() > 0)
		{
			if (sb.length() > 0)
			{
				sb.append(separator);
			}

			sb.append(arg);
		}

		return(sb.toString());
	}
}
