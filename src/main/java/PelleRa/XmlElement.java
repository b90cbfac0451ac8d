package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * An open element of XmlWriter with the namespaces declared on it.
 */
public class XmlElement {
	public final String prefix;
	public final String localName;
	public final String namespaceUri;
	public boolean hasText = false;
	public final List<XmlNamespace> namespaces = new ArrayList<XmlNamespace>();

	public XmlElement(String prefix, String localName, String namespaceUri) {
		this.prefix = prefix;
		this.localName = localName;
		this.namespaceUri = namespaceUri;
	}

	public XmlNamespace addNamespace(String prefix, String uri) {
		XmlNamespace ns = new XmlNamespace(prefix, uri);
		namespaces.add(ns);
		return ns;
	}

	public XmlNamespace findNamespace(String prefix) {
		for (XmlNamespace ns : namespaces)
			if (ns.getPrefix().equals(prefix))
				return ns;
		return null;
	}

	public String getName() {
		return prefix.length() > 0 ? prefix + ":" + localName : localName;
	}
}
