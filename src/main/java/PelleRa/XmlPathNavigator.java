package PelleRa;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * The XPath view a component gives of its last response: an XmlNode read through the
 * XPath/XElement/XText/XSubTree/XChild settings.
 */
class XmlPathNavigator extends XmlNode {
	protected final Object owner;
	protected final Object listener;

	XmlPathNavigator(Object owner, Object listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public void setPath(String value) throws ServiceException {
		navigateTo(value);
	}

	public String getPath() {
		return getCurrentPath();
	}

	public List<XmlChild> getChildren() {
		List<XmlChild> list = new ArrayList<XmlChild>();
		for (Element c : children())
			list.add(new XmlChild(c.getNodeName(), c.getTextContent()));
		return list;
	}

	public String getElement() {
		return getCurrentName();
	}

	/** The name of the parent element ("" at the top). */
	public String getParent() {
		Element e = getCurrent();
		return e == null || !(e.getParentNode() instanceof Element) ? "" : e.getParentNode().getNodeName();
	}

	public String getText() {
		return getCurrent() == null ? "" : getCurrent().getTextContent();
	}

	public String getSubTree() throws ServiceException {
		if (getCurrent() == null)
			return "";
		try {
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(getCurrent()), new StreamResult(out));
			return out.toString();
		} catch (javax.xml.transform.TransformerException ex) {
			throw new ServiceException(ex);
		}
	}
}
