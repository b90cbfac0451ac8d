package PelleRa;

/**
 * Base of the XML document nodes; a node can be copied.
 */
public class XmlNode implements Cloneable {
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
