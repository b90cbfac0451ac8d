/*
 * Builds an `OperationInfo` with two inputs and named outputs, generates WSDL from it with a
 * `ColumnFilter`, parses the result with the JDK's DOM parser and checks it with XPath.
 * `ServerContext.setCurrent` is shared static state: the first test sets it, and `leave()` clears
 * it so that the second test runs without one. Without a context the generated names fall back to
 * `RSBCall` and `RSBItem`.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * WsdlGenerator's WSDL, read back by the JDK's XML parser.
 */
class WsdlGeneratorTest {
	/**
	 * The factory keeps its default settings, so the parser is not namespace aware.
	 */
	static Document parse(String wsdl) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(wsdl.getBytes(StandardCharsets.UTF_8)));
	}

	static OperationInfo operation(String... outputs) {
		OperationInfo op = new OperationInfo();
		// The `&` in the description checks that text is escaped in the XML and reads back
		// unchanged.
		op.description = "Orders & items";
		op.inputs.add(new ParamInfo("id", "int"));
		// The trailing `#` turns `tags` into a repeated element, which is checked as
		// `maxOccurs="unbounded"` below.
		op.inputs.add(new ParamInfo("tags#", ""));
		for (String o : outputs)
			op.outputs.add(new ParamInfo(o, ""));
		return op;
	}

	@AfterEach
	void leave() {
		ServerContext.setCurrent(null);
	}

	@Test
	void wsdlForOperationWithInputsAndOutputs() throws Exception {
		// The service name `ordersService` comes from the script name `orders.v2.rsb`, cut at its
		// first dot.
		ServerContext.setCurrent(new ServerContext(new ScriptFile("/scripts/orders.v2.rsb"), "http://localhost/api/orders?tenant=7&fmt=soap"));
		Document d = parse(new WsdlGenerator().toWsdl(operation("name", "price"), new ColumnFilter("*")));
		XPath x = XPathFactory.newInstance().newXPath();
		assertEquals("ordersService", x.evaluate("/definitions/service/@name", d));
		assertEquals("Orders & items", x.evaluate("/definitions/service/documentation", d));
		// The URL's query string is escaped in the XML and reads back as it was.
		assertEquals("http://localhost/api/orders?tenant=7&fmt=soap?@soap=", x.evaluate("//port/*[local-name()='address']/@location", d));
		assertEquals("int", x.evaluate("//element[@name='orders']//element[@name='id']/@type", d));
		assertEquals("unbounded", x.evaluate("//element[@name='orders']//element[@name='tags']/@maxOccurs", d));
		// The two outputs, `name` and `price`, become the two elements of `ordersResponseItem`.
		assertEquals("2", x.evaluate("count(//complexType[@name='ordersResponseItem']/sequence/element)", d));
		assertEquals("tns:ordersResponse", x.evaluate("//message[@name='soapResp']/part/@element", d));
	}

	@Test
	void selectedColumnsStarOutputAndDefaultName() throws Exception {
		XPath x = XPathFactory.newInstance().newXPath();
		// The column filter applies to inputs as well as outputs: only `price` remains among the
		// outputs and only `id` among the inputs.
		Document d = parse(new WsdlGenerator().toWsdl(operation("name", "price"), new ColumnFilter("price", "id")));
		assertEquals("price", x.evaluate("//complexType[@name='RSBCallResponseItem']/sequence/element/@name", d));
		assertEquals("1", x.evaluate("count(//element[@name='RSBCall']//element)", d));
		// A `*` output becomes a reference to the generic `tns:RSBItem` type.
		d = parse(new WsdlGenerator().toWsdl(operation("*"), new ColumnFilter("*")));
		assertEquals("tns:RSBItem", x.evaluate("//complexType[@name='RSBCallResponse']//element/@type", d));
	}
}
