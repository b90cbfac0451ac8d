/*
 * Holds XML declaration settings defaulting to version 1.0, encoding utf-8 and standalone true;
 * reset restores those defaults, and hasNoVersion reports an empty version string.
 */
package PelleRa;

public class XmlDeclaration extends XmlNode
{
	private String version = "1.0";
	private String encoding = "utf-8";
	private boolean standalone = true;

	public void reset()
	{
		version = "1.0";
		encoding = "utf-8";
		standalone = true;
	}

	public String getVersion()
	{
		return this.version;
	}

	public String getEncoding()
	{
		return this.encoding;
	}

	public boolean isStandalone()
	{
		return this.standalone;
	}

	public boolean hasNoVersion()
	{
		if (this.version.length() <= 0)
		{
			return true;
		}

		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
