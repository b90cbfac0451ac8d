/*
 * Walks a parsed WebDAV XML body with namespace-aware DOM lookups in the DAV: namespace and feeds
 * the DavResource given at construction. For each response element it reads the properties from
 * propstat blocks whose status contains " 200 ". Each property element, of any namespace, is
 * appended to the resource's property list and reported through onProperty. The whole entry is
 * then reported through onDirEntry. stop() sets a volatile flag that is checked between responses.
 */
package PelleRa;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a WebDAV response body: each multistatus response becomes a directory entry of the
 * resource and each property found (status 200) a property of it; a lock token found in a lock
 * discovery becomes the resource's lock href. A null document (an empty body) holds nothing.
 */
class DavResponseParser {
	private static final String DAV = "DAV:";
	private final DavResource resource;
	private final Object listener;
	/**
	 * Volatile so that a stop() from another thread is seen by the loop; parse clears it on entry.
	 */
	private volatile boolean stopped = false;

	DavResponseParser(DavResource resource, Object listener) {
		this.resource = resource;
		this.listener = listener;
	}

	/** Ends a parse under way after the response it is in. */
	public void stop() {
		stopped = true;
	}

	public void parse(Document doc) throws ServiceException {
		stopped = false;
		if (doc == null)
			return;
		NodeList tokens = doc.getElementsByTagNameNS(DAV, "locktoken");
		// Only the first locktoken's href is used.
		if (tokens.getLength() > 0)
			resource.setLockHref(childText((Element) tokens.item(0), "href"));
		NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
		for (int i = 0; i < responses.getLength() && !stopped; i++) {
			Element response = (Element) responses.item(i);
			String href = childText(response, "href");
			String displayName = "", modified = "", type = "", etag = "";
			long length = 0;
			boolean dir = false;
			NodeList stats = response.getElementsByTagNameNS(DAV, "propstat");
			for (int s = 0; s < stats.getLength(); s++) {
				Element stat = (Element) stats.item(s);
				// A status such as "HTTP/1.1 200 OK" passes; blocks such as 404, which list
				// properties the server lacks, are skipped.
				if (!childText(stat, "status").contains(" 200 "))
					continue;
				NodeList props = stat.getElementsByTagNameNS(DAV, "prop");
				// Only the first prop element of the propstat is read, child by child, skipping
				// text and whitespace nodes.
				for (Node p = props.getLength() > 0 ? props.item(0).getFirstChild() : null; p != null; p = p.getNextSibling()) {
					if (p.getNodeType() != Node.ELEMENT_NODE)
						continue;
					String name = p.getLocalName(), value = p.getTextContent().trim();
					// A non-numeric length leaves length at 0; a resourcetype that holds a
					// collection element marks a directory.
					if (DAV.equals(p.getNamespaceURI())) {
						if (name.equals("displayname"))
							displayName = value;
						else if (name.equals("getlastmodified"))
							modified = value;
						else if (name.equals("getcontenttype"))
							type = value;
						else if (name.equals("getetag"))
							etag = value;
						else if (name.equals("getcontentlength") && value.matches("[0-9]+"))
							length = Long.parseLong(value);
						else if (name.equals("resourcetype"))
							dir = ((Element) p).getElementsByTagNameNS(DAV, "collection").getLength() > 0;
					}
					// Raises the count first so that slot n exists before it is filled.
					int n = resource.getPropertyCount();
					resource.setPropertyCount(n + 1);
					DavProperty property = resource.getProperty(n);
					property.name = name;
					property.namespace = p.getNamespaceURI() == null ? "" : p.getNamespaceURI();
					property.value = value;
					resource.onProperty(name, value);
				}
			}
			resource.onDirEntry(href, displayName, modified, length, type, etag, dir);
		}
	}

	private static String childText(Element parent, String name) {
		NodeList list = parent.getElementsByTagNameNS(DAV, name);
		// Searches all descendants, not only direct children, and yields "" when none matches.
		return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
	}
}
