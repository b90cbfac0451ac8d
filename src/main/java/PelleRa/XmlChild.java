package PelleRa;

/**
 * A child element as XmlPathNavigator lists it: its name and text.
 */
public class XmlChild {
	private final String name;
	private final String text;

	XmlChild(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getXText() {
		return text;
	}
}
