package PelleRa;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Walks a loaded XML document by path: "/" is the document, "/a/b[2]" the second b under a.
 * Names match the element's local or qualified name; "[n]" alone is the n-th child element.
 */
class XmlPathNavigator {
	protected final Object owner;
	protected final Object listener;
	private Document document = null;
	private Element current = null;
	private String path = "/";

	XmlPathNavigator(Object owner, Object listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/** Loads a document; an empty text unloads it. */
	public void load(String xml) throws ServiceException {
		document = xml.trim().length() == 0 ? null : XmlDom.parse(xml);
		current = null;
		path = "/";
	}

	public void setPath(String value) throws ServiceException {
		if (document == null)
			throw new ServiceException(204, "No XML document is loaded.");
		Node at = document;
		for (String step : value.split("/")) {
			if (step.length() == 0)
				continue;
			int index = 1;
			String name = step;
			int br = step.indexOf('[');
			if (br >= 0 && step.endsWith("]")) {
				index = Integer.parseInt(step.substring(br + 1, step.length() - 1));
				name = step.substring(0, br);
			}
			Element found = null;
			for (Node c = at.getFirstChild(); c != null && found == null; c = c.getNextSibling())
				if (c.getNodeType() == Node.ELEMENT_NODE
						&& (name.length() == 0 || name.equals(c.getLocalName()) || name.equals(c.getNodeName())) && --index == 0)
					found = (Element) c;
			if (found == null)
				throw new ServiceException(204, "XPath not found: \"" + value + "\".");
			at = found;
		}
		current = at == document ? null : (Element) at;
		path = value;
	}

	public String getPath() {
		return path;
	}

	private Node node() {
		return current != null ? current : document;
	}

	public List<XmlChild> getChildren() {
		List<XmlChild> list = new ArrayList<XmlChild>();
		if (document != null)
			for (Node c = node().getFirstChild(); c != null; c = c.getNextSibling())
				if (c.getNodeType() == Node.ELEMENT_NODE)
					list.add(new XmlChild(c.getNodeName(), c.getTextContent()));
		return list;
	}

	public int getChildCount() {
		return getChildren().size();
	}

	public String getElement() {
		return current == null ? "" : current.getNodeName();
	}

	public String getParent() {
		return current == null || current.getParentNode() == document ? "" : current.getParentNode().getNodeName();
	}

	public String getText() {
		return current == null ? "" : current.getTextContent();
	}

	public String getSubTree() throws ServiceException {
		if (current == null)
			return "";
		try {
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(current), new StreamResult(out));
			return out.toString();
		} catch (javax.xml.transform.TransformerException ex) {
			throw new ServiceException(ex);
		}
	}
}
