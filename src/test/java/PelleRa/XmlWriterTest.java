/*
 * Writes XML through `XmlWriter` and parses it back to check namespaces, attributes and escaped
 * text. It also checks the error codes for an invalid name (402) and for writes in the wrong state
 * (401). `XmlOutputProcessor` is driven by `config` strings: a `TransformOptions=` call picks the
 * mode, and a later `Transform=` call returns its input transformed in that mode.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XmlWriter, XmlDeclaration and XmlOutputProcessor through their public calls.
 */
class XmlWriterTest {
	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for `getNamespaceURI` and `getElementsByTagNameNS` to see
		// `urn:a` and `urn:b`.
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	@Test
	void writesNestedDocumentWithNamespaces() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlWriter w = new XmlWriter(null, null);
		w.setOutput(out);
		XmlDeclaration decl = new XmlDeclaration();
		w.writeStartDocument(decl.getVersion(), true, decl.isStandalone());
		w.writeStartElement("p:root", "urn:a");
		w.writeAttribute("id", "", "1");
		w.writeStartElement("p:child", "urn:a");
		// `<` and `&` must be escaped when written; the parser's text content shows the original
		// characters.
		w.writeText("a<b & c");
		w.writeEndElement();
		// `writeElement` writes a whole element in one call, here in a second namespace while the
		// root is still open.
		w.writeElement("q:x", "urn:b", "t");
		// `closeAll` ends the elements still open, here the root, so that the document parses.
		w.closeAll();
		String text = out.toString(StandardCharsets.UTF_8);
		assertEquals(true, text.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>"), text);
		Element root = parse(out.toByteArray()).getDocumentElement();
		assertEquals("urn:a", root.getNamespaceURI());
		assertEquals("1", root.getAttribute("id"));
		Element child = (Element) root.getElementsByTagNameNS("urn:a", "child").item(0);
		assertEquals("a<b & c", child.getTextContent());
		assertEquals("t", root.getElementsByTagNameNS("urn:b", "x").item(0).getTextContent());
	}

	@Test
	void refusesInvalidNamesAndMisplacedWrites() {
		XmlWriter w = new XmlWriter(null, null);
		assertEquals(402, assertThrows(ServiceException.class, () -> w.writeStartElement("1a", "")).getCode());
		// Ending an element when none is open fails with 401.
		assertEquals(401, assertThrows(ServiceException.class, () -> w.writeEndElement()).getCode());
		w.writeStartElement("a", "");
		w.writeText("x");
		// Once text has been written, the element can take no more attributes.
		assertEquals(401, assertThrows(ServiceException.class, () -> w.writeAttribute("b", "", "1")).getCode());
		assertEquals(401, assertThrows(ServiceException.class, () -> w.writeStartDocument("1.0", false, false)).getCode());
		w.closeAll();
		// No declaration appears, because `writeStartDocument` was refused and the element was the
		// first thing written.
		assertEquals("<a>x</a>", new String(w.getBytes(), StandardCharsets.UTF_8));
	}

	@Test
	void outputProcessorAppliesTransformOptions() {
		XmlOutputProcessor p = new XmlOutputProcessor(null, null);
		p.config("TransformOptions=C14N");
		// C14N sorts attributes, expands `<x/>` to a start and end tag, and drops the whitespace
		// between the tags.
		assertEquals("<a b=\"1\" c=\"2\"><x></x></a>", p.config("Transform=<a c='2'  b='1'>\r\n  <x/></a>"));
		p.config("PreserveWhitespace=true");
		// With `PreserveWhitespace` the whitespace stays, but the `\r\n` reads back as `\n`.
		assertEquals("<a>\n <x></x></a>", p.config("Transform=<a>\r\n <x/></a>"));
		p.config("TransformOptions=EXC_C14N");
		// Exclusive C14N drops the unused `q` namespace declaration.
		assertEquals("<p:a xmlns:p=\"urn:p\"><p:b></p:b></p:a>",
				p.config("Transform=<p:a xmlns:p='urn:p' xmlns:q='urn:q'><p:b/></p:a>"));
		p.config("TransformOptions=BASE64");
		// BASE64 decodes the text: `aGVsbG8=` becomes `hello`.
		assertEquals("hello", p.config("Transform=aGVsbG8="));
		p.config("TransformOptions=");
		// An empty option, like the unknown `NOPE` below, makes the transform fail with 602.
		assertEquals(602, assertThrows(ServiceException.class, () -> p.config("Transform=<a/>")).getCode());
		p.config("TransformOptions=NOPE");
		assertEquals(602, assertThrows(ServiceException.class, () -> p.config("Transform=<a/>")).getCode());
	}
}
