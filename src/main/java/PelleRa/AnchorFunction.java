/*
 * Wraps the input text in an HTML anchor element named by the first argument; fewer than one
 * argument raises a DriverException.
 */
package PelleRa;

public class AnchorFunction extends BaseFunction implements Evaluable
{
	@Override
	public String evaluate(String arg, String[] args) throws DriverException
	{
		if (args.length < 1)
		{
			throw new DriverException(ConfigUtil.nameOf(this), "You must set one parameter.");
		}

		String name = args[0];
		String val = arg;
		return("<a name=\"" + name + "\">" + val + "</a>");
	}
}
