package PelleRa;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An XML node; once a document is loaded it walks it by path. A path is a list of steps after
 * "/": "name" or "name[n]" is the (n-th) child element of that local or qualified name, "[n]"
 * the n-th child element; "/" is the document. A node can be copied.
 */
public class XmlNode implements Cloneable {
	private Document document = null;
	private Element current = null;
	private String currentPath = "/";
	private boolean resolveXPathOnSet = true;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** Only ResolveXPathOnSet is known: with false, navigateTo to a missing path throws no error. */
	public void setProperty(String setting) throws ServiceException {
		PropertyRequest p = new PropertyRequest(setting);
		if (!p.nameIs("ResolveXPathOnSet") || p.isGetter())
			throw new ServiceException(201, "Unknown property: \"" + setting + "\".");
		resolveXPathOnSet = p.getBooleanValue();
	}

	/** Loads a document; an empty text unloads it. */
	public void load(String xml) throws ServiceException {
		load(XmlDom.parse(xml));
	}

	/** Loads a parsed document; null unloads it. */
	void load(Document doc) {
		document = doc;
		current = null;
		currentPath = "/";
	}

	private Element resolve(String path) {
		if (document == null)
			return null;
		Node at = document;
		for (String step : path.split("/")) {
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
				return null;
			at = found;
		}
		return at == document ? null : (Element) at;
	}

	public boolean exists(String path) {
		return path.replace("/", "").length() == 0 ? document != null : resolve(path) != null;
	}

	public void navigateTo(String path) throws ServiceException {
		Element e = resolve(path);
		if (e == null && path.replace("/", "").length() > 0) {
			if (resolveXPathOnSet)
				throw new ServiceException(204, "XPath not found: \"" + path + "\".");
			return;
		}
		current = e;
		currentPath = path;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public String getParentPath() {
		int at = currentPath.lastIndexOf('/');
		return at <= 0 ? "/" : currentPath.substring(0, at);
	}

	protected Element getCurrent() {
		return current;
	}

	protected Node getCurrentNode() {
		return current != null ? current : document;
	}

	/** The qualified name of the element at the path ("" at the document). */
	public String getCurrentName() {
		return current == null ? "" : current.getNodeName();
	}

	public String getName() {
		return current == null ? "" : local(current);
	}

	public String getPrefix() {
		return current == null || current.getPrefix() == null ? "" : current.getPrefix();
	}

	/** The element's own text, without that of its children, trimmed. */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		if (current != null)
			for (Node c = current.getFirstChild(); c != null; c = c.getNextSibling())
				if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
					sb.append(c.getNodeValue());
		return sb.toString().trim();
	}

	protected List<Element> children() {
		List<Element> list = new ArrayList<Element>();
		Node at = getCurrentNode();
		if (at != null)
			for (Node c = at.getFirstChild(); c != null; c = c.getNextSibling())
				if (c.getNodeType() == Node.ELEMENT_NODE)
					list.add((Element) c);
		return list;
	}

	public int getChildCount() {
		return children().size();
	}

	public String getChildName(int index) {
		return children().get(index).getNodeName();
	}

	public String getChildPrefix(int index) {
		String p = children().get(index).getPrefix();
		return p == null ? "" : p;
	}

	/** The attributes, without namespace declarations. */
	private List<Attr> attributes() {
		List<Attr> list = new ArrayList<Attr>();
		if (current != null) {
			NamedNodeMap map = current.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Attr a = (Attr) map.item(i);
				if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))
					list.add(a);
			}
		}
		return list;
	}

	public int getAttributeCount() {
		return attributes().size();
	}

	public String getAttributeName(int index) {
		return local(attributes().get(index));
	}

	public String getAttributePrefix(int index) {
		String p = attributes().get(index).getPrefix();
		return p == null ? "" : p;
	}

	public String getAttributeValue(int index) {
		return attributes().get(index).getValue();
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
