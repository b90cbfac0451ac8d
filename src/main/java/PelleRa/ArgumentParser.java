package PelleRa;

/**
 * Wrapper for pluggable custom function argument parsers. A leading "$" argument is
 * dropped from the parsed arguments.
 */
public class ArgumentParser
{
	private final ArgumentFormat source;
	
	public ArgumentParser(ArgumentFormat source)
	{
		this.source = source;
	}

	/**
	 * @return the source
	 */
	public ArgumentFormat getSource()
	{
		return source;
	}

	public Object[] parseArguments(String iCmd) throws Exception
	{
		// Raw formats are split on the delimiter with no "$" handling.
		if (getSource().isRaw())
		{
			return ConfigUtil.splitRaw(iCmd, getSource().getDelimiter());
		}

		Object[] pStatementArgs = ConfigUtil.splitArguments(iCmd, getSource().getDelimiter());

		// A leading "$" is dropped, so ["$", "a", "b"] becomes ["a", "b"].
		if (pStatementArgs.length > 0 && pStatementArgs[0].equals("$"))
		{
			Object[] methodArgs = new Object[pStatementArgs.length - 1];
			for (int i = 1; i < pStatementArgs.length; i++)
			{
				methodArgs[i - 1] = pStatementArgs[i];
			}
			return methodArgs;
		}
		else
		{
			return pStatementArgs;
		}
	}
}
