package PelleRa;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses XML text into a namespace-aware DOM document with the JDK parser; external entities and
 * DTDs are not loaded. Blank text holds no document: it gives null.
 */
class XmlDom {
	static Document parse(String xml) throws ServiceException {
		if (xml.trim().length() == 0)
			return null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			throw new ServiceException(203, "Invalid XML: " + ex.getMessage());
		}
	}
}
