/*
 * Reports a null argument, e.g. "Parameter user cannot be null."
 */
package PelleRa;

public class NullParameterException extends IllegalArgumentException
{
	public NullParameterException(String name)
	{
		super("Parameter " + name + " cannot be null.");
	}
}
